/*
 * Walks each screen through picking two numbers, staking on them, deleting one, reopening the
 * picker and clearing the stake, and checks the rows, colours and total at each step.
 */
package com.RalsaTra;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.RalsaTra.Activity.HomePageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class NumberPickerTest extends ScreenTest {

    @Test
    public void pickStakeAndDeleteOnEveryScreen() {
        // Searching "5" over 00 to 99 finds 05, 15, ..., 95 and 50 to 59, which makes 19 with 55
        // counted once; the 0 to 9 screens find only 5.
        int[] matchesOfFive = {19, 1, 1};
        String[][] picks = {{"05", "03"}, {"5", "3"}, {"5", "3"}};
        for (int s = 0; s < SCREENS.length; s++) {
            HomePageActivity activity = launchLoaded(SCREENS[s]);
            int selected = ContextCompat.getColor(activity, R.color.number_selected);
            Dialog dialog = pick(activity, "5");
            RecyclerView found = dialog.findViewById(R.id.searchList);
            assertEquals(matchesOfFive[s], found.getAdapter().getItemCount());
            assertEquals(picks[s][0], rowText(found, 0));
            assertEquals(selected, rowColor(found, 0));
            dialog.findViewById(R.id.btn_ok).performClick();
            pick(activity, "3").findViewById(R.id.btn_ok).performClick();

            ((TextView) activity.findViewById(R.id.doubledigitPoints)).setText("10");
            RecyclerView bets = activity.findViewById(R.id.game_list_recycler);
            idleUntil(() -> bets.getChildCount() == 2);
            assertEquals(picks[s][0], betRow(bets, 0, R.id.openGameNumber));
            assertEquals("10", betRow(bets, 1, R.id.openGameAmount));
            assertEquals("20", text(activity, R.id.openGameTotalAmount));

            // Deleting row 0 removes 05 (or 5), leaving one row and a total of 10.
            bets.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.deleteMultiList).performClick();
            idleUntil(() -> bets.getChildCount() == 1);
            assertEquals(picks[s][1], betRow(bets, 0, R.id.openGameNumber));
            assertEquals("10", text(activity, R.id.openGameTotalAmount));

            // Reopened, the picker keeps its search text and no longer has the deleted number selected.
            click(activity, R.id.DoubleDigiteNumbertextView);
            Dialog reopened = ShadowDialog.getLatestDialog();
            assertEquals("3", ((TextView) reopened.findViewById(R.id.editSearch)).getText().toString());
            RecyclerView all = reopened.findViewById(R.id.searchList);
            idleUntil(() -> all.getChildCount() > 5);
            // The reopened list shows every number again, so position 5 holds 05 (or 5), now
            // deleted and unselected, and position 3 holds 03 (or 3), still selected.
            assertEquals(ContextCompat.getColor(activity, R.color.number_unselected), rowColor(all, 5));
            assertEquals(selected, rowColor(all, 3));
            reopened.findViewById(R.id.btn_ok).performClick();

            ((TextView) activity.findViewById(R.id.doubledigitPoints)).setText("");
            // An empty stake shows "-" on the rows and a total of 0.
            idleUntil(() -> betRow(bets, 0, R.id.openGameAmount).equals("-"));
            assertEquals("0", text(activity, R.id.openGameTotalAmount));
        }
    }

    static int rowColor(RecyclerView list, int position) {
        // The cast works because the row background is set from a colour, which gives a
        // ColorDrawable.
        return ((ColorDrawable) list.findViewHolderForAdapterPosition(position).itemView.getBackground()).getColor();
    }

    static String betRow(RecyclerView bets, int position, int id) {
        return ((TextView) bets.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
