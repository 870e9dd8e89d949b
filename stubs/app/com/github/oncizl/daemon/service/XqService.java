// Stand-in for the keep-alive service base com.github.oncizl.daemon.service.XqService (not
// served): a plain android.app.Service that UploadService extends.
package com.github.oncizl.daemon.service;

import android.app.Service;

public abstract class XqService extends Service {
}
