package it.zam.tv.formulacalendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric, its host here, as Android's launcher does, and prints what the
 * calendar list shows. Run: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Resolves the launcher entry instead of naming a class, so it starts what the manifest
        // marks as launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityInfo info = launch.resolveActivityInfo(context.getPackageManager(), 0);
        // setup() runs create, start and resume, so the list is filled before it is read.
        Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), launch).setup().get();

        ListView list = activity.findViewById(R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView builds each row fresh.
            View row = adapter.getView(i, null, list);
            StringBuilder line = new StringBuilder();
            for (int id : new int[] {R.id.counter, R.id.data, R.id.paese, R.id.circuito}) {
                line.append(text(row, id)).append(" | ");
            }
            int[][] podium = {{R.id.linea2, R.id.winner1, R.id.flag1}, {R.id.linea3, R.id.winner2, R.id.flag2}, {R.id.linea4, R.id.winner3, R.id.flag3}};
            for (int[] place : podium) {
                // A podium place prints only when its linea view is visible; races to come hide
                // them.
                if (row.findViewById(place[0]).getVisibility() == View.VISIBLE) {
                    line.append(text(row, place[1])).append(" (").append(text(row, place[2])).append(") ");
                }
            }
            System.out.println(line.toString().trim());
        }
    }

    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}
