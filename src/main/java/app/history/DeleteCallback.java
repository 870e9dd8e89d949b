package app.history;

import com.lorrorix.gravidatemp.ErrorCodeUtil;
import com.lorrorix.gravidatemp.R;

import java.util.List;

import org.json.JSONObject;

import app.bluetooth.manager.HttpRequest;
import app.bluetooth.manager.ToastUtil;

/**
 * Handles the server reply to deleting records; positions holds the rows to remove from the
 * owner's list, as boxed Integer values.
 */
class DeleteCallback implements HttpRequest.HttpCallback {

    final TempRecordFragment owner;

    final List<Integer> positions;

    DeleteCallback(TempRecordFragment fragment, List<Integer> positionList) {
        owner = fragment;
        positions = positionList;
    }

    @Override
    public void onFailure(HttpRequest.HttpResponse httpRequest) throws Exception {
        if (owner.loadingDialog != null && owner.loadingDialog.isShowing()) {
            owner.loadingDialog.dismiss();
        }
        if (httpRequest.isRequestFailed()) {
            ToastUtil.show(owner.activity, R.string.http_request_failure);
        } else {
            ToastUtil.show(owner.activity, R.string.http_not_network);
        }
    }

    @Override
    public void onSuccess(HttpRequest.HttpResponse httpRequest) throws Exception {
        if (owner.loadingDialog != null && owner.loadingDialog.isShowing()) {
            owner.loadingDialog.dismiss();
        }
        JSONObject json = httpRequest.getJson(false);
        if (json != null) {
            // The resource id http_unknown is the fallback code when the reply has no errorCode,
            // so it then goes through getMessage like any other code.
            int errorCode = json.optInt("errorCode", R.string.http_unknown);
            if (json.optBoolean("type", false)) {
                for (int i = positions.size() - 1; i >= 0; i--) {
                    // The cast to int picks List.remove(int), removing by position rather than by
                    // value; the ascending positions go last first, so no removal shifts the rest.
                    owner.records.remove((int) positions.get(i));
                }
                owner.exitEditMode();
            } else {
                owner.exitEditMode();
                // Code 121020 sends the user through the session-expired handling instead of
                // showing a message.
                if (errorCode == ErrorCodeUtil.SESSION_EXPIRED) {
                    ErrorCodeUtil.handleSessionExpired(owner.activity);
                } else {
                    ToastUtil.show(owner.activity, ErrorCodeUtil.getMessage(errorCode));
                }
            }
        } else {
            // A reply that is not JSON leaves the edit state reset and shows the generic
            // unknown-error message.
            owner.exitEditMode();
            ToastUtil.show(owner.activity, R.string.http_unknown);
        }
    }
}
