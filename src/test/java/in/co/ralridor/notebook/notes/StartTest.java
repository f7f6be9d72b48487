package in.co.ralridor.notebook.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import in.co.ralridor.notebook.notes.Activity.BookActivity;
import in.co.ralridor.notebook.notes.Model.NewDataModel;
import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstLaunchStoresSettingsRowAndShowsEmptyNotebooks() {
        BookActivity first = Robolectric.buildActivity(BookActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        NewDataModel row = Realm.getDefaultInstance().where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
        assertNotNull(row);
        String nextAdTime = row.get_newData_nextAdTime();
        // a new settings row starts in the grid, with no notebooks
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_bookEmptyGrid).getVisibility());
        assertEquals(View.INVISIBLE, first.findViewById(R.id.rv_bookGrid).getVisibility());

        Robolectric.buildActivity(BookActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(nextAdTime, Realm.getDefaultInstance().where(NewDataModel.class)
                .equalTo("_newData_ID", 0).findFirst().get_newData_nextAdTime());
    }
}
