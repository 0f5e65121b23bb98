/*
 * Checks the tip lists and the tip detail. The knowledge screen filters its list by type with its
 * buttons, the help screen lists the user guide, and a row click in either opens the tip detail
 * with the tip's id and title. listShowsAndOpens waits for a list, checks its first titles in
 * order and clicks its first row.
 */
package com.altatro.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.altatro.AppTest;
import com.altatro.ui.BrightLifesActivity;
import com.altatro.ui.GxkMainActivity;
import com.altatro.ui.R;
import com.altatro.ui.bddetailsActivity;
import com.altatro.ui.helpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class KnowledgeTest extends AppTest {

    /** Waits for the list to show these titles, then clicks its first row and returns the started intent. */
    private static Intent listShowsAndOpens(Activity a, ListView list, String... titles) {
        // The count may include a footer, so it only has to reach the number of titles.
        assertTrue(waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= titles.length));
        for (int i = 0; i < titles.length; i++) {
            // Each row is built through the adapter and read by its header text, so the titles are
            // checked in list order.
            assertEquals(titles[i], ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.header)).getText());
        }
        // performItemClick passes the row, its position and its id the way a tap would, which
        // reaches the list's item listener.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getItemIdAtPosition(0));
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(bddetailsActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void knowledgeFilterLoadsItsListAndOpensATip() {
        Robolectric.buildActivity(GxkMainActivity.class).setup();
        BrightLifesActivity a = Robolectric.buildActivity(BrightLifesActivity.class).setup().get();
        ListView list = a.findViewById(R.id.topics_list);
        assertTrue(waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5)); // all but the user guide, and the footer
        click(a, R.id.brigh_washing); // URL_bible_type + 1
        assertTrue(waitUntil(() -> list.getAdapter().getCount() == 3)); // two tips and the footer
        // The chosen filter takes the pressed background, and the "all" button goes back to the
        // normal one.
        assertEquals(R.drawable.app_tab_u_dp_down,
                shadowOf(a.findViewById(R.id.brigh_washing).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.app_tab_u_up, shadowOf(a.findViewById(R.id.brigh_all).getBackground()).getCreatedFromResId());
        int end = 2; // a tap on the footer: a ListView clicks only the rows its adapter enables
        if (list.getAdapter().isEnabled(end)) {
            list.performItemClick(list.getAdapter().getView(end, null, list), end, list.getItemIdAtPosition(end));
        }
        // Whether or not the footer is enabled, tapping it must not start a screen.
        assertNull(shadowOf(a).getNextStartedActivity());
        Intent tip = listShowsAndOpens(a, list, "羊毛衫的洗涤方法", "衬衫领口去污小窍门");
        assertEquals("1", tip.getStringExtra("bib_id"));
        assertEquals("羊毛衫的洗涤方法", tip.getStringExtra("bib_title"));
    }

    @Test
    public void tipDetailShowsItsItemAndBackCloses() {
        // The detail screen takes the id and title from these extras and loads the body and
        // picture for that id.
        Intent intent = new Intent(app, bddetailsActivity.class).putExtra("bib_id", "3").putExtra("bib_title", "真丝衣物如何保养");
        bddetailsActivity a = Robolectric.buildActivity(bddetailsActivity.class, intent).setup().get();
        assertEquals("真丝衣物如何保养", text(a, R.id.title_text));
        assertTrue(waitUntil(() -> text(a, R.id.bd_title).equals("真丝衣物如何保养")));
        assertEquals("真丝怕碱怕晒，用中性洗涤剂冷水洗，阴干后低温熨烫。", text(a, R.id.bd_body));
        assertTrue(waitUntil(() -> ((ImageView) a.findViewById(R.id.bd_image)).getDrawable() instanceof BitmapDrawable));
        click(a, R.id.back_text);
        assertTrue(a.isFinishing());
    }

    @Test
    public void helpListsTheUserGuide() {
        helpActivity a = Robolectric.buildActivity(helpActivity.class).setup().get();
        Intent item = listShowsAndOpens(a, a.findViewById(R.id.help_list), "如何下单", "如何使用优惠券");
        assertEquals("5", item.getStringExtra("bib_id"));
        // The help list has only the two guide rows and no footer.
        assertEquals(2, ((ListView) a.findViewById(R.id.help_list)).getAdapter().getCount());
    }
}
