/*
 * Shows each notebook stored in the Realm database as a RecyclerView row, styled from night mode
 * and the saved theme, with its title, a 1-based number and its note count. Tapping a row opens
 * that notebook's note screen and finishes the current activity, but each tap is first counted in
 * SharedPreferences, and once more than 25 taps pass without the app being rated, a rate dialog
 * shows instead. The row's menu button opens a popup to edit or delete. Deleting copies the book,
 * its notes and its note images into the adapter's snapshot fields, removes them from Realm and
 * offers an undo snackbar that writes the copies back. The shared fields bookModel,
 * absoluteAdapterPosition and bookID are overwritten by each bind or tap, so each listener reads
 * its own position again before using them.
 */
package in.co.ralridor.notebook.notes.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import in.co.ralridor.notebook.notes.Activity.BookNoteActivity;
import in.co.ralridor.notebook.notes.Activity.EditBookActivity;
import in.co.ralridor.notebook.notes.Model.BookModel;
import in.co.ralridor.notebook.notes.Model.BookNoteImageModel;
import in.co.ralridor.notebook.notes.Model.BookNoteModel;
import in.co.ralridor.notebook.notes.Model.NewDataModel;
import in.co.ralridor.notebook.notes.R;

import io.realm.Realm;
import io.realm.RealmResults;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Objects;

/**
 * Adapter over a list supplied by the caller. The Realm instance, FAB, RecyclerView and
 * empty-state TextView and ImageView are held so that deletion and undo can edit the database,
 * anchor the snackbar and switch between the list and the empty-state views.
 */
public class BookAdapter extends RecyclerView.Adapter<BookAdapter.BookViewHolder> {

    /**
     * Backing list read by position in bind, in every tap handler and in getItemCount. The adapter
     * itself never adds to or removes from it, so the row count reported after a delete or undo is
     * whatever the list holds at that moment.
     */
    private final List<BookModel> bookModelList;
    private final Activity activity;
    /**
     * Used on the calling thread for all queries, deletes and undo inserts; executeTransaction
     * runs each write synchronously before it returns.
     */
    private final Realm realm;
    /**
     * Undo snackbars are anchored to this button.
     */
    private final FloatingActionButton fab;
    private final RecyclerView recyclerView;
    /**
     * Empty-state text and image that showLayout shows when the list is empty.
     */
    private final TextView textView;
    private final ImageView imageView;
    /**
     * Last book read by a bind or a tap. The note-count query at the end of onBindViewHolder uses
     * this field, so it must be set before that query runs.
     */
    private BookModel bookModel;
    /**
     * Rebuilt by deleteDialogMethod on each delete request and shown by the menu handler right
     * after.
     */
    private Dialog deleteBookDialog;
    /**
     * Theme index read from the NewDataModel row with ID 0; only 0, 1 and 2 have styles in bind.
     * When that row is missing, it keeps its last value, which is 0 before any read.
     */
    private int selectedTheme;
    /**
     * View the popup was opened from; the undo snackbar is attached to it.
     */
    private View snackBarView;
    /**
     * ID of the book whose menu was opened last, passed on to the delete dialog.
     */
    private int bookID;

    /**
     * Snapshot arrays filled by temp_saveBookModelMethod before a delete. Within each kind (note
     * images, notes) the arrays run in parallel, so index i in every array of that kind describes
     * the same record.
     */
    private boolean[] tBookNote_bookNoteImageVisible;
    private String[] tBookNote_note;
    private int[] tBookNoteImageID,
            tBookNoteImageBookNoteID,
            tBookNoteImageBookID,
            tBookNoteID,
            tBookNoteBookID,
            tBookNotePosition,
            tBookNote_bookNoteImageLastPosition,
            tBookNote_bookNoteScrollBarPosition;
    private String[] tBookNoteImage_image;
    /**
     * Scalar snapshot of the deleted BookModel row, used to rebuild it on undo.
     */
    private int tBookID,
            tBookPosition,
            tBook_bookNoteLastPosition;
    private String tBookTitle;
    private boolean tBook_bookNoteGridView_checked;
    /**
     * Lengths of the image and note snapshots. The undo loops run to these values, so they must
     * come from the same save that filled the arrays.
     */
    private int bnimListSize;
    private int bnmListSize;
    /**
     * Loop counters are kept as fields so that the anonymous Realm.Transaction inside each undo
     * loop can read the current index; a local loop variable is not effectively final and could
     * not be captured.
     */
    private int bnimCount;
    private int bnmCount;

    // Rate Me Dialog
    private Dialog rateDialog;
    /**
     * Tap count as read after the last increment; the remind button sets it to 0.
     */
    private int appOpenCount;
    /**
     * The preference files and their editors are assigned in onBindViewHolder, so the rate helpers
     * below need at least one row to have been bound before any tap.
     */
    private SharedPreferences prefsAppOpenCount, prefsIsAppRated;
    private SharedPreferences.Editor editorCount, editorRate;
    private boolean isAppRated;
    /**
     * Position of the row last bound or tapped. Each listener reads it again from its own holder,
     * because a value left by another bind would point at a different row.
     */
    private int absoluteAdapterPosition;

    /**
     * Stores the references only; no view or database work happens until rows are bound.
     */
    public BookAdapter(List<BookModel> bookModelList, Activity activity, Realm realm, FloatingActionButton fab,
                       RecyclerView recyclerView, TextView textView, ImageView imageView) {
        this.bookModelList = bookModelList;
        this.activity = activity;
        this.realm = realm;
        this.fab = fab;
        this.recyclerView = recyclerView;
        this.textView = textView;
        this.imageView = imageView;
    }

    @NonNull
    @Override
    public BookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the row without attaching it to the parent, because RecyclerView attaches rows
        // itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rvlayout_book, parent, false);
        return new BookViewHolder(view);
    }

    /**
     * Binds one row in three steps: styling, then text and listeners, then the note count from
     * Realm. It is marked for API 23 because Resources.getColor(int, Theme) needs that level.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull BookViewHolder holder, int position) {

        // Rate Me Dialog
        prefsIsAppRated = activity.getSharedPreferences("isAppRatedPreferences", Context.MODE_PRIVATE);
        prefsAppOpenCount = activity.getSharedPreferences("appOpenCountPreference", Context.MODE_PRIVATE);
        // The editors are kept in fields so the tap handlers can write the counter and the rated
        // flag without opening the files again.
        editorRate = prefsIsAppRated.edit();
        editorCount = prefsAppOpenCount.edit();

        // Reads the saved theme on every bind; the query matches the single settings row with ID
        // 0.
        NewDataModel newDataModelRealm = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
        if (newDataModelRealm != null) {
            selectedTheme = newDataModelRealm.get_newData_selectedTheme();
        }

        // Masking uiMode keeps only the night bits, giving YES, NO or UNDEFINED. In the UNDEFINED
        // case neither styling block below runs, so a row keeps the styles from its layout or from
        // its last bind.
        int currentNightMode = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Night mode ignores selectedTheme and always uses the night drawables and colors.
        if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
            holder.cv_bookLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(),
                    R.drawable.night_background_rvlayout, null));
            holder.ll_bookLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(),
                    R.drawable.night_background_rvlayout, null));
            holder.ib_bookLayoutEditDelete.setBackgroundTintList
                    (AppCompatResources.getColorStateList(activity, R.color.night_rvlayout_background_color));
            holder.ib_bookLayoutEditDelete.setImageTintList
                    (AppCompatResources.getColorStateList(activity, R.color.night_main_activity_today_color));
            holder.tv_bookLayoutNumber.setBackground(AppCompatResources.getDrawable(activity.getApplicationContext(),
                    R.drawable.night_background_rvlayout_year_text));
            holder.tv_bookLayoutTitle.setTextColor(activity.getResources().getColor
                    (R.color.night_rvlayout_text_dark_color, null));
            holder.tv_bookLayoutNoteCount.setTextColor(activity.getResources().getColor
                    (R.color.night_rvlayout_text_dark_color, null));
            // Tints the note-count icon to match its text color.
            setTextViewDrawableColor(holder.tv_bookLayoutNoteCount, R.color.night_rvlayout_text_dark_color);
        }

        // In day mode the saved theme picks one of three style sets. A value outside 0 to 2 leaves
        // the row unstyled by this method.
        if (currentNightMode == Configuration.UI_MODE_NIGHT_NO) {
            if (selectedTheme == 0) {
                holder.cv_bookLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(),
                        R.drawable.app_background_rvlayout, null));
                holder.ll_bookLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(),
                        R.drawable.app_background_rvlayout, null));
                holder.ib_bookLayoutEditDelete.setBackgroundTintList
                        (AppCompatResources.getColorStateList(activity, R.color.app_rvlayout_background_color));
                holder.ib_bookLayoutEditDelete.setImageTintList
                        (AppCompatResources.getColorStateList(activity, R.color.app_primary_variant_color));
                holder.tv_bookLayoutNumber.setBackground(ResourcesCompat.getDrawable(activity.getResources(),
                        R.drawable.app_background_rvlayout_year_text, null));
                holder.tv_bookLayoutTitle.setTextColor(activity.getResources().getColor
                        (R.color.app_add_dialog_notification_text_color, null));
                holder.tv_bookLayoutNoteCount.setTextColor(activity.getResources().getColor
                        (R.color.app_notification_timepicker_textView_color, null));
                setTextViewDrawableColor(holder.tv_bookLayoutNoteCount, R.color.app_notification_timepicker_textView_color);
            }
            if (selectedTheme == 1) {
                holder.cv_bookLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(),
                        R.drawable.cerulean_background_rvlayout, null));
                holder.ll_bookLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(),
                        R.drawable.cerulean_background_rvlayout, null));
                holder.ib_bookLayoutEditDelete.setBackgroundTintList
                        (AppCompatResources.getColorStateList(activity, R.color.cerulean_rvlayout_background_color));
                holder.ib_bookLayoutEditDelete.setImageTintList
                        (AppCompatResources.getColorStateList(activity, R.color.cerulean_fab_color));
                holder.tv_bookLayoutNumber.setBackground(ResourcesCompat.getDrawable(activity.getResources(),
                        R.drawable.cerulean_background_rvlayout_year_text, null));
                holder.tv_bookLayoutTitle.setTextColor(activity.getResources().getColor
                        (R.color.app_add_dialog_notification_text_color, null));
                holder.tv_bookLayoutNoteCount.setTextColor(activity.getResources().getColor
                        (R.color.app_notification_timepicker_textView_color, null));
                setTextViewDrawableColor(holder.tv_bookLayoutNoteCount, R.color.app_notification_timepicker_textView_color);
            }
            // Theme 2 uses the same resources as the night-mode block, giving a dark look while
            // the system is in day mode.
            if (selectedTheme == 2) {
                holder.cv_bookLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(),
                        R.drawable.night_background_rvlayout, null));
                holder.ll_bookLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(),
                        R.drawable.night_background_rvlayout, null));
                holder.ib_bookLayoutEditDelete.setBackgroundTintList
                        (AppCompatResources.getColorStateList(activity, R.color.night_rvlayout_background_color));
                holder.ib_bookLayoutEditDelete.setImageTintList
                        (AppCompatResources.getColorStateList(activity, R.color.night_main_activity_today_color));
                holder.tv_bookLayoutNumber.setBackground(AppCompatResources.getDrawable(activity.getApplicationContext(),
                        R.drawable.night_background_rvlayout_year_text));
                holder.tv_bookLayoutTitle.setTextColor(activity.getResources().getColor
                        (R.color.night_rvlayout_text_dark_color, null));
                holder.tv_bookLayoutNoteCount.setTextColor(activity.getResources().getColor
                        (R.color.night_rvlayout_text_dark_color, null));
                setTextViewDrawableColor(holder.tv_bookLayoutNoteCount, R.color.night_rvlayout_text_dark_color);
            }
        }

        // The position comes from the holder rather than the position argument and is stored in
        // the shared field for the lines below.
        absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
        bookModel = bookModelList.get(absoluteAdapterPosition);
        int bookID = bookModel.get_book_ID();
        // Attaches the book's ID to the row view as its tag.
        holder.itemView.setTag(bookID);

        holder.tv_bookLayoutTitle.setText(bookModel.get_book_title());

        // The shown number is 1-based and follows the row's place in the list, not a stored value.
        // For example, the row at position 0 shows the notebook string followed by " 1".
        int bookNumber = holder.getAbsoluteAdapterPosition() + 1;
        String bookNumberText = activity.getResources().getString(R.string.notebook) + " " + bookNumber;
        holder.tv_bookLayoutNumber.setText(bookNumberText);

        // Every tap is counted before the decision. With the rated flag false and a stored count
        // of 25, the increment makes 26; 26 > 25 holds, so the dialog shows instead of opening the
        // book. Remind resets the count to 0, so the next 25 taps open books normally and the 26th
        // shows the dialog again.
        holder.ll_bookLayoutClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read before incrementing. apply() updates the in-memory preferences
                // at once, so getAppOpenCount right after sees the new value.
                isAppRated = isAppRated();
                incrementAppOpenCount();
                appOpenCount = getAppOpenCount();

                if (!isAppRated) {
                    if (appOpenCount > 25) {
                        showRateMeDialog();
                    } else {
                        absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
                        // A row whose removal is still pending has no position; its tap does
                        // nothing.
                        if (absoluteAdapterPosition == RecyclerView.NO_POSITION) {
                            return;
                        }
                        bookModel = bookModelList.get(absoluteAdapterPosition);
                        // Passes the book ID under the "intent_bookID" key, then finishes this
                        // activity so the list is not left on the back stack.
                        Intent intent = new Intent(activity, BookNoteActivity.class);
                        intent.putExtra("intent_bookID", bookModel.get_book_ID());
                        activity.startActivity(intent);
                        activity.finish();
                    }
                } else {
                    // Once the app is rated, the count still rises on each tap but is no longer
                    // checked.
                    absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
                    if (absoluteAdapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    bookModel = bookModelList.get(absoluteAdapterPosition);
                    Intent intent = new Intent(activity, BookNoteActivity.class);
                    intent.putExtra("intent_bookID", bookModel.get_book_ID());
                    activity.startActivity(intent);
                    activity.finish();
                }
            }
        });


        holder.ib_bookLayoutEditDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as the row tap: a row whose removal is pending has no position.
                absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                bookModel = bookModelList.get(absoluteAdapterPosition);
                // Passes the current position and book to the popup, whose edit and delete
                // handlers capture them.
                editDeleteMenu(v, absoluteAdapterPosition, bookModel);
            }
        });

        // Counts this book's notes through the bookModel field set above. A book with zero notes
        // shows the no-notes string instead of "0".
        RealmResults<BookNoteModel> bookNoteModels = realm.where(BookNoteModel.class)
                .equalTo("_bookNote_bookID", bookModel.get_book_ID()).findAll();
        if (bookNoteModels.size() == 0) {
            String textNullNotes = activity.getResources().getString(R.string.no_notes);
            holder.tv_bookLayoutNoteCount.setText(textNullNotes);
        } else {
            String textSizeNotes = String.valueOf(bookNoteModels.size());
            holder.tv_bookLayoutNoteCount.setText(textSizeNotes);
        }

    }

    // Dialog to show Rate Me Dialog ===============================================================
    private void showRateMeDialog() {
        // Any exception while building or showing the dialog is caught and ignored, so a failure
        // here leaves the tap with no visible effect.
        try {
            rateDialog = new Dialog(activity);
            rateDialog.setContentView(R.layout.dialog_custom_rate);

            final Window window = rateDialog.getWindow();
            Objects.requireNonNull(
                    window).setBackgroundDrawable(AppCompatResources
                    .getDrawable(activity, R.drawable.x_background_dialog_rateme));

            // The dialog is 90% of the screen width, so a 1080 px wide screen gives 972 px; its
            // height wraps the content.
            int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.9);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Not cancelable, so back and outside taps do not close it; only the two buttons do.
            rateDialog.setCancelable(false);

            TextView title = rateDialog.findViewById(R.id.dialog_title);
            TextView message = rateDialog.findViewById(R.id.dialog_message);
            TextView rateButton = rateDialog.findViewById(R.id.rate_button);
            TextView remindButton = rateDialog.findViewById(R.id.remind_button);

            title.setText(R.string.rate_dialog_title);
            message.setText(R.string.rate_dialog_message);
            rateButton.setText(R.string.rate_dialog_ok);
            remindButton.setText(R.string.rate_dialog_cancel);

            // Marks the app as rated before leaving, so the dialog does not show again, then opens
            // the store listing for this package.
            rateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    appIsRatedTrue();
                    if (rateDialog != null && rateDialog.isShowing()) {
                        rateDialog.dismiss();
                    }
                    final String appPackageName = activity.getPackageName();
                    // Tries the store app's scheme first and falls back to the web listing when no
                    // activity handles that scheme.
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                }
            });

            // Remind leaves the rated flag false and restarts the tap count from 0.
            remindButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    makeAppOpenCountZero();
                    if (rateDialog != null && rateDialog.isShowing()) {
                        rateDialog.dismiss();
                    }
                }
            });

            rateDialog.show();
        } catch (Exception ignored) {

        }
    }

    // Checking from the SharedPreferences If the App is Rated or Not==============================
    private boolean isAppRated() {
        // A missing key reads as false, so a fresh install counts as not rated.
        return prefsIsAppRated.getBoolean("isAppRatedPreferences", false);
    }

    // Increment the AppOpenCount value========================================
    private void incrementAppOpenCount() {
        // Reads, adds one and writes back. A missing key starts at 0, so the first tap stores 1.
        int appOpenCount = prefsAppOpenCount.getInt("appOpenCountPreference", 0) + 1;
        editorCount.putInt("appOpenCountPreference", appOpenCount);
        editorCount.apply();
    }

    // Retrieve the appOpenCount from the SharedPreferences========================================
    private int getAppOpenCount() {
        return prefsAppOpenCount.getInt("appOpenCountPreference", 0);
    }

    // If the App is Rated SharedPreferences to true===============================================
    private void appIsRatedTrue() {
        // Sets the in-memory flag and the stored flag together.
        isAppRated = true;
        editorRate.putBoolean("isAppRatedPreferences", true);
        editorRate.apply();
    }

    // Reset the app open count in the SharedPreferences to zero===================================
    private void makeAppOpenCountZero() {
        // Clears both the field and the stored value.
        appOpenCount = 0;
        editorCount.putInt("appOpenCountPreference", 0);
        editorCount.apply();
    }


    // Method to show editDeleteMenu=================================================
    private void editDeleteMenu
    (View view, int absoluteAdapterPosition, BookModel bookModel) {
        // Stores the anchor view and book ID in fields for the delete path, while the listener
        // below captures the position and book passed in.
        snackBarView = view;
        bookID = bookModel.get_book_ID();
        PopupMenu editDeleteMenu = new PopupMenu(view.getContext(), view);
        editDeleteMenu.inflate(R.menu.menu_book);

        // set color for popup item titles
        SpannableString spanStringBookEdit = new SpannableString(editDeleteMenu.getMenu()
                .getItem(0).toString());
        spanStringBookEdit.setSpan(new ForegroundColorSpan
                (ResourcesCompat.getColor(view.getResources(), R.color.popup_icon_color, null)),
                0, spanStringBookEdit.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Item 0's title is recolored by wrapping its text in a span; which item is edit and which
        // is delete comes from the menu resource.
        editDeleteMenu.getMenu().getItem(0).setTitle(spanStringBookEdit);

        SpannableString spanStringBookDelete = new SpannableString(editDeleteMenu.getMenu()
                .getItem(1).toString());
        spanStringBookDelete.setSpan(new ForegroundColorSpan
                (ResourcesCompat.getColor(view.getResources(), R.color.popup_icon_color, null)),
                0, spanStringBookDelete.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editDeleteMenu.getMenu().getItem(1).setTitle(spanStringBookDelete);

        editDeleteMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Edit opens the edit screen for the captured book and finishes this activity.
                if (item.getItemId() == R.id.popup_book_edit) {
                    Intent intent = new Intent(activity, EditBookActivity.class);
                    intent.putExtra("intent_bookID", bookModel.get_book_ID());
                    view.getContext().startActivity(intent);
                    activity.finish();
                } else if (item.getItemId() == R.id.popup_book_delete) {
                    deleteDialogMethod(snackBarView, absoluteAdapterPosition, bookID);
                    deleteBookDialog.show();
                }
                return true;
            }
        });

        // force the popup to show the item icons
        try {
            // Reads PopupMenu's private mPopup helper by reflection and calls its
            // setForceShowIcon(true). If the field or method cannot be reached, a short "Error"
            // toast appears instead.
            Field field = PopupMenu.class.getDeclaredField("mPopup");
            field.setAccessible(true);
            Object menuPopupHelper = field.get(editDeleteMenu);
            menuPopupHelper.getClass().getDeclaredMethod("setForceShowIcon", boolean.class)
                    .invoke(menuPopupHelper, true);
        } catch (NoSuchFieldException | IllegalAccessException
                | NoSuchMethodException | InvocationTargetException e) {
            Toast.makeText(activity, "Error", Toast.LENGTH_SHORT).show();
        } finally {
            // Showing the menu in finally makes it appear whether or not the reflection worked,
            // with icons only when it did.
            editDeleteMenu.show();
        }

    }


    // Dialog shown when the delete menu item is clicked===========================
    private void deleteDialogMethod(View view, int absoluteAdapterPosition, int bookID) {
        // Builds a new dialog on each request. It is cancelable, so back or an outside tap closes
        // it without deleting.
        deleteBookDialog = new Dialog(activity);
        deleteBookDialog.setContentView(R.layout.dialog_book_delete);
        final Window window = deleteBookDialog.getWindow();
        Objects.requireNonNull(window).setBackgroundDrawable(AppCompatResources
                .getDrawable(activity,
                        R.drawable.app_background_dialog_deleteyear));

        // Same 90% width rule as the rate dialog.
        int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.9);
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        deleteBookDialog.setCancelable(true);

        TextView cancelDelete = deleteBookDialog.findViewById(R.id.tv_cancelBookDelete);
        TextView deleteBook = deleteBookDialog.findViewById(R.id.tv_deleteBook);
        TextView deleteWarning = deleteBookDialog.findViewById(R.id.tv_deleteBookWarning);
        deleteWarning.setText(activity.getString(R.string.delete_notebook_message));

        // Order matters. The snapshot must be taken while the rows still exist in Realm; the
        // deletes follow; then the list is told that the row at this position is gone, and the
        // rows from there on rebind so their 1-based numbers shift down. The snapshot fields are
        // then handed to the undo snackbar.
        deleteBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                temp_saveBookModelMethod(bookID);
                temp_deleteBookModelMethod(bookID);
                notifyItemRemoved(absoluteAdapterPosition);
                notifyItemRangeChanged(absoluteAdapterPosition, getItemCount());
                deleteBookDialog.dismiss();
                showUndoSnackBar(view, absoluteAdapterPosition, tBookNoteImageID,
                        tBookNoteImageBookNoteID, tBookNoteImageBookID, tBookNoteImage_image,
                        tBookNoteID, tBookNoteBookID, tBookNotePosition,
                        tBookNote_note, tBookNote_bookNoteImageLastPosition,
                        tBookNote_bookNoteImageVisible, tBookNote_bookNoteScrollBarPosition,
                        tBookID, tBookTitle, tBookPosition,
                        tBook_bookNoteLastPosition, tBook_bookNoteGridView_checked);
            }
        });

        // Cancel only closes the dialog; nothing has been saved or deleted at this point.
        cancelDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteBookDialog.dismiss();
            }
        });
    }

    // Saving the bookModelRealm before delete from the RealmDatabase for undo option =============
    private void temp_saveBookModelMethod(int bookID) {
        // Copies each image row of this book into the image arrays. With 3 matching rows, the
        // arrays get length 3 and indexes 0 to 2; a book without images gives length 0, so undo
        // restores no images.
        RealmResults<BookNoteImageModel> temp_bnimModelRealm = realm.where(BookNoteImageModel.class)
                .equalTo("_bookNoteImage_bookID", bookID).findAll();
        if (temp_bnimModelRealm != null) {
            bnimListSize = temp_bnimModelRealm.size();
            tBookNoteImageID = new int[bnimListSize];
            tBookNoteImageBookNoteID = new int[bnimListSize];
            tBookNoteImageBookID = new int[bnimListSize];
            tBookNoteImage_image = new String[bnimListSize];
            int temp_bnimCount = 0;
            for (BookNoteImageModel bnim : temp_bnimModelRealm) {
                tBookNoteImageID[temp_bnimCount] = bnim.get_bookNoteImage_ID();
                tBookNoteImageBookNoteID[temp_bnimCount] = bnim.get_bookNoteImage_bookNoteID();
                tBookNoteImageBookID[temp_bnimCount] = bnim.get_bookNoteImage_bookID();
                tBookNoteImage_image[temp_bnimCount] = bnim.get_bookNoteImage_image();
                temp_bnimCount++;
            }
        }

        // Same copy for the book's notes: seven values per note go into seven parallel arrays.
        RealmResults<BookNoteModel> temp_bnmModelRealm = realm.where(BookNoteModel.class)
                .equalTo("_bookNote_bookID", bookID).findAll();
        if (temp_bnmModelRealm != null) {
            bnmListSize = temp_bnmModelRealm.size();
            tBookNoteID = new int[bnmListSize];
            tBookNoteBookID = new int[bnmListSize];
            tBookNotePosition = new int[bnmListSize];
            tBookNote_note = new String[bnmListSize];
            tBookNote_bookNoteImageLastPosition = new int[bnmListSize];
            tBookNote_bookNoteImageVisible = new boolean[bnmListSize];
            tBookNote_bookNoteScrollBarPosition = new int[bnmListSize];
            int temp_bnmCount = 0;
            for (BookNoteModel bnm : temp_bnmModelRealm) {
                tBookNoteID[temp_bnmCount] = bnm.get_bookNote_ID();
                tBookNoteBookID[temp_bnmCount] = bnm.get_bookNote_bookID();
                tBookNotePosition[temp_bnmCount] = bnm.get_bookNote_position();
                tBookNote_note[temp_bnmCount] = bnm.get_bookNote_note();
                tBookNote_bookNoteImageLastPosition[temp_bnmCount] =
                        bnm.get_bookNote_bookNoteImageLastPosition();
                tBookNote_bookNoteImageVisible[temp_bnmCount] =
                        bnm.is_bookNote_bookNoteImageVisible();
                tBookNote_bookNoteScrollBarPosition[temp_bnmCount] =
                        bnm.get_bookNote_bookNoteScrollBarPosition();
                temp_bnmCount++;
            }
        }


        // Copies the book row itself. If no row matches, the scalar fields keep the values from
        // the previous save.
        BookModel temp_bookModelRealm = realm.where(BookModel.class)
                .equalTo("_book_ID", bookID).findFirst();
        if (temp_bookModelRealm != null) {
            tBookID = temp_bookModelRealm.get_book_ID();
            tBookTitle = temp_bookModelRealm.get_book_title();
            tBookPosition = temp_bookModelRealm.get_book_position();
            tBook_bookNoteLastPosition = temp_bookModelRealm.get_book_bookNoteLastPosition();
            tBook_bookNoteGridView_checked = temp_bookModelRealm.is_book_bookNoteGridView_checked();
        }
    }


    // Delete the book with its notes and note images from the RealmDatabase =======================
    private void temp_deleteBookModelMethod(int bookID) {
        // Deletes children before the parent: images first, then notes, then the book. Each image
        // and each note is deleted in its own transaction.
        RealmResults<BookNoteImageModel> bnimModelRealmDelete = realm
                .where(BookNoteImageModel.class).equalTo("_bookNoteImage_bookID", bookID).findAll();
        for (BookNoteImageModel bookNoteImageModelDelete : bnimModelRealmDelete) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    if (bookNoteImageModelDelete != null) {
                        bookNoteImageModelDelete.deleteFromRealm();
                    }
                }
            });
        }

        RealmResults<BookNoteModel> bnmModelRealmDelete = realm
                .where(BookNoteModel.class).equalTo("_bookNote_bookID", bookID).findAll();
        for (BookNoteModel bookNoteModelDelete : bnmModelRealmDelete) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    if (bookNoteModelDelete != null) {
                        bookNoteModelDelete.deleteFromRealm();
                    }
                }
            });
        }

        // The book row is removed last; if no row matches, the transaction skips the delete.
        BookModel bookModelDelete = realm.where(BookModel.class)
                .equalTo("_book_ID", bookID).findFirst();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                if (bookModelDelete != null) {
                    bookModelDelete.deleteFromRealm();
                }
            }
        });
    }

    // Showing the Undo SnackBar===========================================
    private void showUndoSnackBar(View view, int absoluteAdapterPosition,
                                  int[] tBookNoteImageID, int[] tBookNoteImageBookNoteID,
                                  int[] tBookNoteImageBookID, String[] tBookNoteImage_image,
                                  int[] tBookNoteID, int[] tBookNoteBookID, int[] tBookNotePosition,
                                  String[] tBookNote_note, int[] tBookNote_bookNoteImageLastPosition,
                                  boolean[] tBookNote_bookNoteImageVisible,
                                  int[] tBookNote_bookNoteScrollBarPosition,
                                  int tBookID, String tBookTitle, int tBookPosition,
                                  int tBook_bookNoteLastPosition, boolean tBook_bookNoteGridView_checked) {

        // The parameters carry the snapshot, but the undo loops take their lengths from the
        // bnimListSize and bnmListSize fields set by the same save.
        String snackDeleteBook = activity.getResources().getString(R.string.notebook_deleted);
        String snackUndoBook = activity.getResources().getString(R.string.undo);
        Snackbar snackbar = Snackbar.make(view, snackDeleteBook, Snackbar.LENGTH_SHORT);
        snackbar.setAction(snackUndoBook, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Rebuilds each image as an unmanaged object from the parallel arrays and copies
                // it into Realm with its original IDs. Because each transaction runs
                // synchronously, bnimCount still holds the index of the object just built.
                BookNoteImageModel[] undoBookNoteImageModel = new BookNoteImageModel[bnimListSize];
                for (bnimCount = 0; bnimCount < bnimListSize; bnimCount++) {
                    undoBookNoteImageModel[bnimCount] = new BookNoteImageModel(
                            tBookNoteImageID[bnimCount], tBookNoteImageBookNoteID[bnimCount],
                            tBookNoteImageBookID[bnimCount], tBookNoteImage_image[bnimCount]);
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            realm.copyToRealm(undoBookNoteImageModel[bnimCount]);
                        }
                    });
                }

                // Notes are restored after the images and the book last, the reverse of the delete
                // order.
                BookNoteModel[] undoBookNoteModel = new BookNoteModel[bnmListSize];
                for (bnmCount = 0; bnmCount < bnmListSize; bnmCount++) {
                    undoBookNoteModel[bnmCount] = new BookNoteModel(tBookNoteID[bnmCount],
                            tBookNoteBookID[bnmCount], tBookNotePosition[bnmCount],
                            tBookNote_note[bnmCount], tBookNote_bookNoteImageLastPosition[bnmCount],
                            tBookNote_bookNoteImageVisible[bnmCount],
                            tBookNote_bookNoteScrollBarPosition[bnmCount]
                    );
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            realm.copyToRealm(undoBookNoteModel[bnmCount]);
                        }
                    });
                }
                BookModel undoBookModel = new BookModel(tBookID, tBookTitle,
                        tBookPosition, tBook_bookNoteLastPosition,
                        tBook_bookNoteGridView_checked);
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        realm.copyToRealm(undoBookModel);
                    }
                });

                // Puts the row back at the position it was removed from and rebinds from there on,
                // so the numbers shift up again.
                notifyItemInserted(absoluteAdapterPosition);
                notifyItemRangeChanged(absoluteAdapterPosition, getItemCount());
                showLayout();
            }
        });
        snackbar.setActionTextColor(activity.getResources().getColor
                (R.color.snackbar_undo_text_color, null));
        snackbar.setTextColor(activity.getResources().getColor
                (R.color.snackbar_text_color, null));
        snackbar.setBackgroundTint(activity.getResources().getColor
                (R.color.night_rvlayout_background_progressbar_color, null));
        // Anchored to the FAB so the snackbar appears above it.
        snackbar.setAnchorView(fab);
        snackbar.show();
        // Called right after the delete so that an empty list switches to the empty-state views;
        // undo calls it again.
        showLayout();
    }

    /**
     * Shows the RecyclerView when the list has items; otherwise hides it and shows the empty-state
     * text and image.
     */
    private void showLayout() {
        if (bookModelList.isEmpty()) {
            recyclerView.setVisibility(View.INVISIBLE);
            textView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.INVISIBLE);
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the backing list's current size.
        return bookModelList.size();
    }

    /**
     * Tints each compound drawable of the TextView (left, top, right and bottom slots) with the
     * given color resource. SRC_IN keeps each icon's shape and replaces its colors, and empty
     * slots are null and skipped.
     */
    private void setTextViewDrawableColor(TextView textView, int color) {
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor
                        (textView.getContext(), color), PorterDuff.Mode.SRC_IN));
            }
        }
    }


    /**
     * Looks up the row's views once when the holder is created, so each bind reuses them.
     */
    public static class BookViewHolder extends RecyclerView.ViewHolder {
        private final CardView cv_bookLayoutClick;
        private final LinearLayout ll_bookLayoutClick;
        private final TextView tv_bookLayoutTitle;
        private final TextView tv_bookLayoutNumber;
        private final ImageButton ib_bookLayoutEditDelete;
        private final TextView tv_bookLayoutNoteCount;

        public BookViewHolder(@NonNull View itemView) {
            super(itemView);
            cv_bookLayoutClick = itemView.findViewById(R.id.cv_bookLayoutClick);
            ll_bookLayoutClick = itemView.findViewById(R.id.ll_bookLayoutClick);
            tv_bookLayoutTitle = itemView.findViewById(R.id.tv_bookLayoutTitle);
            tv_bookLayoutNumber = itemView.findViewById(R.id.tv_bookLayoutNumber);
            ib_bookLayoutEditDelete = itemView.findViewById(R.id.ib_bookLayoutEditDelete);
            tv_bookLayoutNoteCount = itemView.findViewById(R.id.tv_bookLayoutNoteCount);

        }
    }

}
