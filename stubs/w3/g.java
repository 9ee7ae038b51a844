// Stand-in for Firebase Messaging's EnhancedIntentService under its shrunk name: each started intent is a task, a is
// finishTask, and the service stops itself when its last task finishes.
package w3;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class g extends Service {
    public int runningTasks;

    public int lastStartId;

    @Override
    public synchronized int onStartCommand(Intent intent, int flags, int startId) {
        lastStartId = startId;
        runningTasks++;
        // Unlike Firebase's service, the intent is never handled here; the task stays open until a
        // is called.
        return START_NOT_STICKY;
    }

    public synchronized void a(Intent intent) {
        if (--runningTasks == 0) {
            stopSelfResult(lastStartId);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
