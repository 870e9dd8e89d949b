package app.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrorix.gravidatemp.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordAdapterTest {

    @Test
    public void recordRowsShowAndTickOnlyInChooseMode() throws Exception {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        TempRecordFragment fragment = TempRecordFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.parseRecords(new JSONObject("{\"dataArray\":[{\"id\":\"4\",\"tempTime\":\"1500000000\",\"tempValue\":\"36.5,37.1\"}]}"));
        ListView list = (ListView) fragment.rootView.findViewById(R.id.listView);
        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
        assertTrue(((TextView) row.getChildAt(1)).getText().toString().contains("37.1"));
        // Read-only until "choose": a tap ticks nothing.
        assertEquals(View.GONE, row.getChildAt(0).getVisibility());
        list.performItemClick(row, 0, 0);
        assertEquals("false", fragment.records.get(0).get("KEY_CHECKED"));

        fragment.rootView.findViewById(R.id.header_tv_right0).performClick();
        list.performItemClick(row, 0, 0);
        row = (ViewGroup) list.getAdapter().getView(0, row, list);
        assertTrue(((CheckBox) row.getChildAt(0)).isChecked());
        assertEquals(View.VISIBLE, row.getChildAt(0).getVisibility());
    }
}
