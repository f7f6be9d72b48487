/*
 * Checks first-launch state: the notebooks screen creates a settings row and shows the empty-grid
 * message instead of the grid.
 */
package in.co.ralridor.notebook.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import org.junit.Test;

import in.co.ralridor.notebook.notes.Activity.BookActivity;
import in.co.ralridor.notebook.notes.Model.NewDataModel;

public class StartTest extends AppDriver {

    @Test
    public void firstLaunchStoresSettingsRowAndShowsEmptyNotebooks() {
        BookActivity first = launch();

        NewDataModel row = settingsRow();
        assertNotNull(row);
        String nextAdTime = row.get_newData_nextAdTime();
        // a new settings row starts in the grid, with no notebooks
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_bookEmptyGrid).getVisibility());
        assertEquals(View.INVISIBLE, first.findViewById(R.id.rv_bookGrid).getVisibility());

        // A second launch must keep the row's next-ad time, so an existing row is not reset.
        launch();
        assertEquals(nextAdTime, settingsRow().get_newData_nextAdTime());
    }
}
