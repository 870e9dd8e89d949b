/*
 * Lists temperature records fetched from the server and lets the user check rows to compare in
 * ChartActivity or to delete. loadData sends getTempList, and TempRecordCallback passes a
 * successful reply to parseRecords, which rebuilds records as string maps and refreshes
 * recordAdapter. The title bar's choose button puts the adapter in mode 0 through
 * RecordEditModeCallback, where onItemClick toggles each row's KEY_CHECKED flag. onClick reads
 * those flags for the compare and delete buttons, and exitEditMode clears them.
 */
package app.history;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.bluetooth.manager.HttpRequest;
import app.bluetooth.manager.TitleBar;
import app.bluetooth.manager.ToastUtil;
import app.dialog.DialogUtils;
import base.BaseFragment;
import adapter.RecordAdapter;

import com.lorrorix.gravidatemp.R;
import com.lorrorix.gravidatemp.activity.ChartActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TempRecordFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TitleBar titleBar;
    LinearLayout operationBar;
    /**
     * Each row is a map of strings keyed KEY_ID, KEY_TEMPTIME, KEY_TEMPVALUE, KEY_INSERTTIME,
     * KEY_UPLOADTIME, KEY_DURATION, KEY_HIGH_TEMP and KEY_CHECKED. The code edits this list in
     * place, then calls notifyDataSetChanged on recordAdapter, which was given it.
     */
    List<HashMap<String, String>> records = new ArrayList<>();
    RecordAdapter recordAdapter;
    ProgressDialog loadingDialog;

    public static TempRecordFragment newInstance() {
        Bundle args = new Bundle();
        TempRecordFragment fragment = new TempRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_temp_record, container, false);
        titleBar = new TitleBar().initWithActivityAndView(activity, rootView).setTitle(activity.getString(R.string.temp_record_title))
                .setRightText0(0, activity.getString(R.string.app_choose), new RecordEditModeCallback(this));

        operationBar = rootView.findViewById(R.id.ll_operation);
        rootView.findViewById(R.id.ll_compared).setOnClickListener(this);
        rootView.findViewById(R.id.ll_delete).setOnClickListener(this);

        ListView listView = rootView.findViewById(R.id.listView);
        recordAdapter = new RecordAdapter(activity, records);
        listView.setAdapter(recordAdapter);
        listView.setOnItemClickListener(this);

        loadData();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void loadData() {
        requestRecords();
    }

    @Override
    public void onClick(View v) {

        // Collects the checked rows. With rows 0 and 2 checked and ids 7 and 9, ids becomes "7,9",
        // pos becomes [0, 2] and details holds those two maps.
        String ids = "";
        List<Integer> pos = new ArrayList<>();
        List<HashMap<String, String>> details = new ArrayList<>();
        for (int i = 0; i < records.size(); i++) {
            // KEY_CHECKED is always the text "true" or "false", as set in parseRecords,
            // onItemClick and exitEditMode.
            if (records.get(i).get("KEY_CHECKED").equals("true")) {
                ids = ids.equals("") ? records.get(i).get("KEY_ID") :
                        ids + "," + records.get(i).get("KEY_ID");
                pos.add(i);
                details.add(records.get(i));
            }
        }
        if (v.getId() == R.id.ll_compared) {
            // Comparison takes one to five rows; none, or more than five, only shows a toast.
            if (pos.size() == 0) {
                ToastUtil.show(activity, activity.getString(R.string.temp_record_options));
            } else if (pos.size() > 5) {
                ToastUtil.show(activity, activity.getString(R.string.temp_record_text));
            } else {
                // Edit mode is left before the chart opens, so the list comes back unchecked.
                exitEditMode();
                activity.startActivity(new Intent(activity, ChartActivity.class).putExtra("ARG_TYPE", 100).putExtra("ARG_DATA", (Serializable) details));
            }
        } else if (v.getId() == R.id.ll_delete) {
            if (ids.equals("")) {
                ToastUtil.show(activity, activity.getString(R.string.temp_record_options));
            } else {
                deleteRecords(ids, pos);
            }
        }
    }

    private void requestRecords() {
        // The call is kept in request, a field from BaseFragment, and its reply goes to
        // TempRecordCallback.
        request = HttpRequest.with(activity).action("getTempList").url("action/userjson/temp.jsp")
                .get(new TempRecordCallback(this));
    }

    /**
     * Replaces the rows with the server's list, so reloading shows each record once.
     */
    void parseRecords(JSONObject json) {
        JSONArray array = json.optJSONArray("dataArray");
        // A missing or empty dataArray leaves the current rows untouched.
        if (array != null && array.length() > 0) {
            records.clear();
            for (int i = 0; i < array.length(); i++) {
                HashMap<String, String> map = new HashMap<>();
                String tempRecordContent = array.optJSONObject(i).optString("tempValue", "");
                String temp = "";
                int duration = 0;
                if (!TextUtils.isEmpty(tempRecordContent)) {
                    // For "36.5,37.1,,36.9", the split gives four pieces, so duration is 4. The
                    // empty piece is skipped in the scan, and KEY_HIGH_TEMP becomes "37.1", kept
                    // as the original text.
                    String[] tempArray = tempRecordContent.split(",");
                    duration = tempArray.length;
                    // Because t starts at 0, temp stays empty unless some piece parses above 0. A
                    // non-numeric piece makes Float.parseFloat throw.
                    float t = 0f;
                    for (String aTempArray : tempArray) {
                        if (!TextUtils.isEmpty(aTempArray)) {
                            if (Float.parseFloat(aTempArray) > t) {
                                t = Float.parseFloat(aTempArray);
                                temp = aTempArray;
                            }
                        }
                    }
                }
                map.put("KEY_ID", array.optJSONObject(i).optString("id", ""));
                map.put("KEY_TEMPTIME", array.optJSONObject(i).optString("tempTime", ""));
                map.put("KEY_TEMPVALUE", tempRecordContent);
                map.put("KEY_INSERTTIME", array.optJSONObject(i).optString("insertTime", ""));
                map.put("KEY_UPLOADTIME", array.optJSONObject(i).optString("uploadTime", ""));
                map.put("KEY_DURATION", String.valueOf(duration));
                map.put("KEY_HIGH_TEMP", temp);
                // Rows start unchecked, so a reload drops any selection.
                map.put("KEY_CHECKED", "false");
                records.add(map);
            }
            recordAdapter.notifyDataSetChanged();
        } else {
            // With nothing to list, the choose button is hidden, so edit mode can't be entered.
            titleBar.setInvisible(TitleBar.ID_RIGHT0);
        }
    }

    private void deleteRecords(String ids, final List<Integer> pos) {
        // The progress dialog is kept in loadingDialog, and DeleteCallback receives pos along with
        // this fragment.
        loadingDialog = DialogUtils.showProgressMessage(activity, activity.getString(R.string.dialog_submiting));
        request = HttpRequest.with(activity).action("setTempDel").
                url("action/userjson/temp.jsp").
                param("id", ids).
                execute(new DeleteCallback(this, pos));
    }

    /**
     * Undoes RecordEditModeCallback: hides the bar, shows the choose button again, sets adapter
     * mode 4 and clears every check.
     */
    final void exitEditMode() {
        operationBar.setVisibility(View.GONE);
        titleBar.setVisible(TitleBar.ID_RIGHT0);
        recordAdapter.setMode(4);
        recordAdapter.notifyDataSetChanged();
        for (int i = 0; i < records.size(); i++) {
            records.get(i).put("KEY_CHECKED", "false");
        }
        recordAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only mode 0, set by RecordEditModeCallback, lets a tap flip the row's check.
        if (recordAdapter.getMode() == 0) {
            records.get(position).put("KEY_CHECKED", records.get(position).get("KEY_CHECKED").equals("false") ? "true" : "false");
            recordAdapter.notifyDataSetChanged();
        }
    }
}
