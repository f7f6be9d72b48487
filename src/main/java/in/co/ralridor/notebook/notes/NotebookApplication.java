package in.co.ralridor.notebook.notes;

import android.app.Application;

import io.realm.Realm;

/** Opens the Realm store once for the whole app, before any screen asks for it. */
public class NotebookApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);
    }
}
