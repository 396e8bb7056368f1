package com.prisario.music.entity;

/**
 * An equalizer setting: the levels of the five bands, in millibels. Presets with the same levels
 * draw the same curve, so equality takes the levels alone.
 */
public final class EqualizerPreset {
	public int band1;
	public int band2;
	public int band3;
	public int band4;
	public int band5;

	public EqualizerPreset(int band1, int band2, int band3, int band4, int band5) {
		this.band1 = band1;
		this.band2 = band2;
		this.band3 = band3;
		this.band4 = band4;
		this.band5 = band5;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof EqualizerPreset)) {
			return false;
		}
		EqualizerPreset p = (EqualizerPreset) o;
		return p.band1 == band1 && p.band2 == band2 && p.band3 == band3 && p.band4 == band4 && p.band5 == band5;
	}

	@Override
	public int hashCode() {
		return (((band1 * 31 + band2) * 31 + band3) * 31 + band4) * 31 + band5;
	}
}
