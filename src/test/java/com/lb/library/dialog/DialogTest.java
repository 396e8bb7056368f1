/*
 * Robolectric tests of the dialog helpers: TextDialog and ListDialog build a content column only
 * from the params that are set, and BaseDialog keeps a registry of open dialogs that shows an
 * equal one again and dismisses by params, by activity or all. The helpers show a dialog and read
 * it back through ShadowDialog.getLatestDialog. Each test ends with dismissAll and an idle main
 * looper, so no dialog is left for the next one.
 */
package com.lb.library.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lb.library.DensityUtils;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private DialogInterface clicked;
	private int which;
	/**
	 * Records the dialog and the button the listener was called with, so a test can check both
	 * after a click.
	 */
	private final DialogInterface.OnClickListener listener = (d, w) -> { clicked = d; which = w; };

	@After
	public void tearDown() {
		BaseDialog.dismissAll();
		idle();
	}

	/**
	 * Work posted to the main looper, such as the handling of a dismissal, runs only here, so
	 * tests idle before relying on a dismissed dialog being gone.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static TextDialogParams message(String m) {
		TextDialogParams p = new TextDialogParams();
		p.messageText = m;
		return p;
	}

	private static Dialog show(Activity a, TextDialogParams p) {
		TextDialog.showTextDialog(a, p);
		return ShadowDialog.getLatestDialog();
	}

	private static ViewGroup content(Dialog d) {
		// The first child of the window's content frame is the dialog's own column, whose children
		// the tests count and read.
		return (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static String text(ViewGroup g, int i) {
		return ((TextView) g.getChildAt(i)).getText().toString();
	}

	@Test
	public void textDialogShowsSetPartsAndButtonsClickOrDismiss() {
		ViewGroup c = content(show(activity, message("m")));
		// With only a message set, the column holds that message alone: no title, dividers or
		// button row.
		assertEquals(1, c.getChildCount());
		assertEquals("m", text(c, 0));

		TextDialogParams p = message("m2");
		p.titleText = "t";
		p.customView = new View(activity);
		p.positiveText = "ok";
		p.negativeText = "no";
		p.positiveListener = listener;
		Dialog d = show(activity, p);
		c = content(d);
		// title, divider, message, custom view, divider, buttons
		assertEquals(6, c.getChildCount());
		assertEquals("t", text(c, 0));
		assertEquals("m2", text(c, 2));
		assertSame(p.customView, c.getChildAt(3));
		ViewGroup buttons = (ViewGroup) c.getChildAt(5);
		assertEquals("no", text(buttons, 2));
		// The positive button is child 0 of the button row; since it has a listener, the listener
		// gets the dialog and -1, BUTTON_POSITIVE, and the dialog stays open.
		buttons.getChildAt(0).performClick();
		assertSame(d, clicked);
		assertEquals(-1, which);
		assertTrue(d.isShowing());
		// The negative button, child 2, has no listener here and dismisses the dialog.
		buttons.getChildAt(2).performClick();
		assertFalse(d.isShowing());
	}

	@Test
	public void listDialogListsItemsOrGivenAdapter() {
		ListDialogParams p = new ListDialogParams();
		p.items = Arrays.asList("a", "b");
		p.positiveText = "ok";
		p.negativeText = "no";
		p.negativeListener = listener;
		ListDialog.showListDialog(activity, p);
		Dialog d = ShadowDialog.getLatestDialog();
		ViewGroup c = content(d);
		assertEquals(3, c.getChildCount()); // list, divider, buttons: no title
		ListView list = (ListView) c.getChildAt(0);
		assertEquals(2, list.getAdapter().getCount());
		// The list gets a fixed height of 48 dp per item, 96 dp for these two.
		assertEquals(2 * DensityUtils.dp2px(activity, 48), list.getLayoutParams().height);
		assertEquals("b", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
		ViewGroup buttons = (ViewGroup) c.getChildAt(2);
		// Here the listener sits on the negative button, so that button keeps the dialog open and
		// the positive one, without a listener, closes it.
		buttons.getChildAt(2).performClick();
		assertSame(d, clicked);
		assertEquals(DialogInterface.BUTTON_NEGATIVE, which);
		assertTrue(d.isShowing());
		buttons.getChildAt(0).performClick();
		assertFalse(d.isShowing());
		idle();

		ListDialogParams q = new ListDialogParams();
		q.title = "t";
		q.adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[] {"x"});
		ListDialog.showListDialog(activity, q);
		c = content(ShadowDialog.getLatestDialog());
		assertEquals(3, c.getChildCount()); // title, divider, list: no buttons
		assertEquals("t", text(c, 0));
		// A given adapter is used as it is, the same object, rather than one built from items.
		assertSame(q.adapter, ((ListView) c.getChildAt(2)).getAdapter());
	}

	@Test
	public void openDialogWithSameKeyIsShownAgain() {
		Dialog d = show(activity, message("m"));
		d.hide();
		// Params equal to those of an open but hidden dialog bring back that same Dialog object
		// and show it again.
		assertSame(d, show(activity, message("m")));
		assertTrue(d.isShowing());
		d.dismiss();
		idle();
		// After a dismissal and an idle looper, the same params build a new dialog.
		assertNotSame(d, show(activity, message("m")));
	}

	@Test
	public void registryDismissesByParamsByActivityOrAll() {
		Activity other = Robolectric.buildActivity(Activity.class).setup().get();
		TextDialogParams p1 = message("1");
		Dialog a1 = show(activity, p1);
		Dialog a2 = show(activity, message("2"));
		// The same params on another activity make a separate dialog, so dismissWithParams closes
		// only the one for the given activity and params.
		Dialog b = show(other, p1);
		BaseDialog.dismissWithParams(activity, p1);
		assertFalse(a1.isShowing());
		assertTrue(a2.isShowing() && b.isShowing());
		// dismissAllForActivity closes what is left for this activity and leaves the other
		// activity's dialog open.
		BaseDialog.dismissAllForActivity(activity);
		assertFalse(a2.isShowing());
		assertTrue(b.isShowing());
		BaseDialog.dismissAll();
		assertFalse(b.isShowing());
	}
}
