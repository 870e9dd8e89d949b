/*
 * Sends the app's log files to an HTTP server. startUpload opens a progress dialog and runs
 * UploadTask on a new thread, which calls upload for each file with isFileUpload false; that
 * request posts the file's MD5 hash and device details to the check path. UploadResponseHandler
 * reads the reply and either reports success or calls upload again with the file attached to the
 * upload path. Results reach the caller through UploadCallback, and the uploadDone and
 * uploadFailed flags carry them from the callback to the worker thread's polling loop.
 */
package app.dialog;

import app.bluetooth.manager.HttpRequest;
import app.bluetooth.manager.HashUtils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.lorrorix.gravidatemp.AppContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Locale;

import org.json.JSONObject;

public class LogUploader {

    public static final String TAG_UPLOAD = "UpDataToPHP";

    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";

    public static final String UPLOAD_PATH = "/upload_file.php";
    public static final String CHECK_PATH = "/upload_file_check.php";

    private static final String SCHEME = "https";
    // defaults: the settings (HttpRequest.settings) KEY_HOST and KEY_PORT point the uploads elsewhere
    private static final String HOST = "upload.host.example";
    private static final String PORT = "443";
    public static final String KEY_HOST = "log_host";
    public static final String KEY_PORT = "log_port";
    /**
     * Built only from the defaults; createUploadRequest reads the host and port from the settings
     * instead.
     */
    public static final String BASE_URL = SCHEME + "://" + HOST + ":" + PORT;

    private String deviceId = "";
    private final String deviceModel;
    private final int sdkVersion;

    Activity activity;

    private final AppContext appContext;
    ProgressDialog progressDialog;


    public LogUploader(Activity activity) {
        this.activity = activity;
        this.appContext = (AppContext) activity.getApplicationContext();
        TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Read once here and sent as the imei field of every request's JSON.
        deviceId = telephonyManager.getDeviceId();
        deviceModel = Build.MODEL;
        sdkVersion = Build.VERSION.SDK_INT;
    }

    /**
     * Builds the request shared by the check and upload calls. It uses https to the host and port
     * stored in the settings under KEY_HOST and KEY_PORT, falling back to HOST and PORT. It adds
     * the action tag, the app's version name, and language_type 0 when the default locale's
     * language is zh, otherwise 1.
     */
    public static HttpRequest createUploadRequest(Context context, String action) {
        // 上传日志文件
        String language = Locale.getDefault().getLanguage();
        AppContext appContext = (AppContext) (context.getApplicationContext());

        return HttpRequest.with(context)
                .url(SCHEME + "://" + HttpRequest.settings(context).getString(KEY_HOST, HOST) + ":" + HttpRequest.settings(context).getString(KEY_PORT, PORT))
                .action(TAG_UPLOAD)
                .param("app_line", appContext.getVersionName())
                .param("language_type", language.equals("zh") ? 0 : 1);
    }

    public static void startSocketServer() {

        try {
            System.out.println("Server: Connecting...");

            ServerSocket serverSocket = new ServerSocket(6868);
            while (true) {
                Socket client = serverSocket.accept();
                System.out.println("Server: Receiving...");
                try {
                    BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
                    String str = in.readLine();
                    System.out.println("Server: Received: '" + str + "'");
                } catch (Exception e) {
                    System.out.println("Server: Error");
                    e.printStackTrace();
                } finally {
                    client.close();
                    System.out.println("Server: close.");
                }
            }
        } catch (Exception e) {
            System.out.println("Server: Error");
            e.printStackTrace();
        }
    }

    /**
     * Sends one request for the file and returns before its reply arrives. UploadResponseHandler
     * gets the same file, type and callback so that a check can chain into the real upload. Hash
     * or JSON errors are thrown to the caller before any request goes out.
     */
    public void upload(final File file, final int fileType, final boolean isFileUpload, final UploadCallback cb) throws Exception {

        String md5 = HashUtils.fileMd5(file);

        {
            // 如果server上已经存在，直接返回

            JSONObject jsonObj = new JSONObject();
            jsonObj.put("package_name", activity.getPackageName());
            jsonObj.put("app_version", appContext.getVersionName());
            // The integer division drops the milliseconds, leaving whole seconds.
            jsonObj.put("timestamp", System.currentTimeMillis() / 1000);
            jsonObj.put("hash", md5);
            jsonObj.put("type", fileType);
            jsonObj.put("imei", deviceId);
            jsonObj.put("model", deviceModel);
            jsonObj.put("sdkInt", sdkVersion);


            HttpRequest httpRequest = createUploadRequest(activity, METHOD_POST)
                    .param("json_data", jsonObj.toString());
            // Only the upload path carries the file itself; the check path sends just the
            // metadata, so a file the server reports as existing is not sent again.
            if (isFileUpload) {
                httpRequest.setPath(UPLOAD_PATH)
                        .param("file", file);
            } else {
                httpRequest.setPath(CHECK_PATH);
            }

            httpRequest.execute(new UploadResponseHandler(this, cb, isFileUpload, file, fileType));
        }
    }

    public void startUpload() {
        // The dialog is assigned before the worker thread starts, because UploadSuccessToast
        // dismisses it when the worker finishes.
        progressDialog = DialogUtils.showProgressMessage(activity, "正在上传");

        final String packageName = activity.getApplication().getPackageName();
        // The Log directory, in a subfolder named after the package, under the external storage
        // root.
        final String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Log" + File.separator + packageName;

        new Thread(new UploadTask(this, path)).start();
    }


    public interface UploadCallback {
        void onResult(boolean success);
    }

    /**
     * Written by FileUploadListener from the reply callback and polled by UploadTask on its worker
     * thread; UploadTask resets both before each file.
     */
    boolean uploadDone = false;
    boolean uploadFailed = false;

}
