/*
 * Shows a book's notes as themed list rows and handles opening, deleting and undoing deletion of a
 * note against a Realm database. onBindViewHolder styles each row from the night-mode flag and the
 * stored theme, fills in its number and trimmed note text, and wires two click paths. A row tap
 * opens EditBookNoteActivity, except on the very first tap, which only shows a one-time dialog.
 * The delete button leads through a popup menu to a confirm dialog, which snapshots the note and
 * its images into fields, deletes them, and offers an undo Snackbar that rebuilds them from that
 * snapshot.
 */
package in.co.ralridor.notebook.notes.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import in.co.ralridor.notebook.notes.Activity.EditBookNoteActivity;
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
 * Turns off lint's API-level check for this class, which calls methods such as setImageTintList
 * and getColor with a theme argument.
 */
@SuppressLint("NewApi")
public class BookNoteAdapter extends RecyclerView.Adapter<BookNoteAdapter.BookNoteViewHolder> {

    /**
     * Backing data for the rows, read by index on bind and on each click.
     */
    private final List<BookNoteModel> bookNoteModelList;
    private final Activity activity;
    private final FloatingActionButton fab;
    private final Realm realm;
    private final TextView textView;
    private final ImageView imageView;
    private final RecyclerView recyclerView;
    /**
     * Theme index read from the settings record on every bind. If that record is missing, the
     * value from the previous bind, or 0 at first, is kept.
     */
    private int selectedTheme;


    /**
     * Scratch values written by bind and by click handlers and then read by the menu and dialog
     * code that follows. They describe the row most recently touched, not any one fixed row.
     */
    private BookNoteModel bookNoteModel;
    private int absoluteAdapterPosition;
    /**
     * The view clicked to open the menu, kept so the undo Snackbar can be attached to it later.
     */
    private View snackBarView;
    private int bookNoteID;

    /**
     * Rebuilt on each menu selection by deleteBookNoteDialogMethod and shown by the menu listener
     * right after that.
     */
    private Dialog deleteBookNoteDialog;

    /**
     * Parallel arrays snapshotting the deleted note's image rows, one slot per image, all of
     * length bnimListSize.
     */
    private int tBookNoteImageID[];
    private int tBookNoteImageBookNoteID[];
    private int tBookNoteImageBookID[];
    private String tBookNoteImage_image[];
    /**
     * Image count from the last snapshot. The undo loop uses this field as its bound, and
     * bnimCount as its index.
     */
    private int bnimListSize;
    private int bnimCount;

    /**
     * Copy of every column of the last deleted note, so the undo can rebuild an equal
     * BookNoteModel after the managed object is gone.
     */
    private int tBookNoteID;
    private int tBookNoteBookID;
    private int tBookNotePosition;
    private String tBookNote_note;
    private int tBookNote_bookNoteImageLastPosition;
    private boolean tBookNote_bookNoteImageVisible;
    private int tBookNote_bookNoteScrollBarPosition;

    /**
     * Stores references to the data list, the Realm instance and the screen views that showLayout
     * toggles between the list and its empty state.
     */
    public BookNoteAdapter(List<BookNoteModel> bookNoteModelList, Activity activity, Realm realm,
                           FloatingActionButton fab, RecyclerView recyclerView, TextView textView, ImageView imageView) {
        this.bookNoteModelList = bookNoteModelList;
        this.activity = activity;
        this.realm = realm;
        this.fab = fab;
        this.recyclerView = recyclerView;
        this.textView = textView;
        this.imageView = imageView;
    }

    @NonNull
    @Override
    public BookNoteAdapter.BookNoteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rvlayout_booknote, parent, false);
        return new BookNoteAdapter.BookNoteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BookNoteAdapter.BookNoteViewHolder holder, int position) {

        // Settings live in a single NewDataModel record whose ID is 0.
        final NewDataModel newDataModel = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
        if (newDataModel != null) {
            selectedTheme = newDataModel.get_newData_selectedTheme();
        }

        // Masks uiMode down to the night bits. Night mode always uses the night drawables whatever
        // the theme. Day mode picks a style set by theme index 0, 1 or 2, and index 2 reuses the
        // night look. Any other mode value or theme index leaves the row's styling unchanged.
        int nightModeFlags = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (nightModeFlags) {
            case Configuration.UI_MODE_NIGHT_YES:
                holder.cv_bookNoteLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout, null));
                holder.ll_bookNoteLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout, null));
                holder.tv_bookNoteLayoutNumber.setBackground(AppCompatResources.getDrawable(activity.getApplicationContext(), R.drawable.night_background_rvlayout_year_text));
                holder.ib_bookNoteLayoutDelete.setBackgroundTintList(AppCompatResources.getColorStateList(activity, R.color.night_rvlayout_background_color));
                holder.ib_bookNoteLayoutDelete.setImageTintList(AppCompatResources.getColorStateList(activity, R.color.night_main_activity_today_color));
                holder.tv_bookNoteLayoutText.setTextColor(activity.getResources().getColor(R.color.night_rvlayout_text_dark_color, null));
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                if (selectedTheme == 0) {
                    holder.cv_bookNoteLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_rvlayout, null));
                    holder.ll_bookNoteLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_rvlayout, null));
                    holder.tv_bookNoteLayoutNumber.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_rvlayout_year_text, null));
                    holder.ib_bookNoteLayoutDelete.setBackgroundTintList(AppCompatResources.getColorStateList(activity, R.color.app_rvlayout_background_color));
                    holder.ib_bookNoteLayoutDelete.setImageTintList(AppCompatResources.getColorStateList(activity, R.color.app_primary_variant_color));
                    holder.tv_bookNoteLayoutText.setTextColor(activity.getResources().getColor(R.color.black, null));
                }
                if (selectedTheme == 1) {
                    holder.cv_bookNoteLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_rvlayout, null));
                    holder.ll_bookNoteLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_rvlayout, null));
                    holder.tv_bookNoteLayoutNumber.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_rvlayout_year_text, null));
                    holder.ib_bookNoteLayoutDelete.setBackgroundTintList(AppCompatResources.getColorStateList(activity, R.color.cerulean_rvlayout_background_color));
                    holder.ib_bookNoteLayoutDelete.setImageTintList(AppCompatResources.getColorStateList(activity, R.color.cerulean_fab_color));
                    holder.tv_bookNoteLayoutText.setTextColor(activity.getResources().getColor(R.color.black, null));
                }
                if (selectedTheme == 2) {
                    holder.cv_bookNoteLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout, null));
                    holder.ll_bookNoteLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout, null));
                    holder.tv_bookNoteLayoutNumber.setBackground(AppCompatResources.getDrawable(activity.getApplicationContext(), R.drawable.night_background_rvlayout_year_text));
                    holder.ib_bookNoteLayoutDelete.setBackgroundTintList(AppCompatResources.getColorStateList(activity, R.color.night_rvlayout_background_color));
                    holder.ib_bookNoteLayoutDelete.setImageTintList(AppCompatResources.getColorStateList(activity, R.color.night_main_activity_today_color));
                    holder.tv_bookNoteLayoutText.setTextColor(activity.getResources().getColor(R.color.night_rvlayout_text_dark_color, null));
                }
                break;
        }

        // Position is taken from the holder rather than the position argument. Because it is
        // written to the shared field, later menu code may see it.
        absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();

        bookNoteModel = bookNoteModelList.get(absoluteAdapterPosition);

        final int bookNoteID = bookNoteModel.get_bookNote_ID();

        // Tags the row view with the note's database ID so code holding only the view can identify
        // the note.
        holder.itemView.setTag(bookNoteID);
        // Numbers are 1-based display labels, not stored IDs: the row at position 0 shows the note
        // string, a space and 1.
        int temp_numbering_position = absoluteAdapterPosition + 1;
        final String noteNumber = activity.getResources().getString(R.string.note) + " " + temp_numbering_position;
        holder.tv_bookNoteLayoutNumber.setText(noteNumber);

        // Note bodies are stored as HTML. Compact mode with heading line breaks turns them into
        // styled text, which is then trimmed so leading or trailing blank lines do not pad the
        // preview.
        Spanned note = Html.fromHtml(bookNoteModel.get_bookNote_note(), Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING);

        CharSequence trimmed = trim(note, 0, note.length());
        holder.tv_bookNoteLayoutText.setText(trimmed);

        holder.ib_bookNoteLayoutDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is read again at click time because earlier removals or inserts may
                // have shifted this row since it was bound.
                absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
                // A row whose removal is still pending has no position; its tap does nothing.
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }

                bookNoteModel = bookNoteModelList.get(absoluteAdapterPosition);

                deleteNoteMenu(v, absoluteAdapterPosition, bookNoteModel);
            }
        });

        holder.ll_bookNoteLayoutClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // to show only one time download pomodoro dialog
                SharedPreferences sharedPreferences = activity.getSharedPreferences("FIRST_TIME_LAYOUT_OPEN", Context.MODE_PRIVATE);
                boolean firstTimeCheck = sharedPreferences.getBoolean("FIRST_TIME_LAYOUT_OPEN", false);

                if (firstTimeCheck == false) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("FIRST_TIME_LAYOUT_OPEN", true);
                    editor.apply();

                    final Dialog downloadPomodoroDialog = new Dialog(activity);
                    downloadPomodoroDialog.setContentView(R.layout.dialog_downloadpomodoro);
                    // Width is 95% of the screen width, for example 1080 px gives 1026 px. The
                    // dialog cannot be cancelled, so only the two buttons close it.
                    Objects.requireNonNull(downloadPomodoroDialog.getWindow()).setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.app_background_dialog_adddaylist_edittext));

                    int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.95);

                    downloadPomodoroDialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
                    downloadPomodoroDialog.setCancelable(false);
                    downloadPomodoroDialog.show();

                    final TextView yesView = downloadPomodoroDialog.findViewById(R.id.tv_yes);
                    final TextView noView = downloadPomodoroDialog.findViewById(R.id.tv_no);

                    // Launches an ACTION_VIEW intent for a fixed store URI and then dismisses the
                    // dialog.
                    yesView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=in.co.ralridor.pomodoro.clock");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            activity.startActivity(intent);
                            downloadPomodoroDialog.dismiss();
                        }
                    });

                    noView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            downloadPomodoroDialog.dismiss();
                        }
                    });
                } else {
                    // Same stale-position guard as the delete button: a row being removed has
                    // NO_POSITION and is ignored.
                    absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
                    if (absoluteAdapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }

                    int temp_numbering_position = absoluteAdapterPosition + 1;
                    final String noteNumber = activity.getResources().getString(R.string.note) + " " + temp_numbering_position;

                    bookNoteModel = bookNoteModelList.get(absoluteAdapterPosition);

                    // The editor receives the note ID, its book ID and the same display label
                    // shown on the row. This activity then finishes, so returning from the editor
                    // does not land back on this list instance.
                    Intent intent = new Intent(activity, EditBookNoteActivity.class);
                    intent.putExtra("intent_bookNoteID", bookNoteModel.get_bookNote_ID());
                    intent.putExtra("intent_bookID", bookNoteModel.get_bookNote_bookID());
                    intent.putExtra("intent_noteNumber", noteNumber);
                    activity.startActivity(intent);
                    activity.finish();
                }
            }
        });
    }

    /**
     * Trims whitespace by moving two indexes toward each other, then returns the slice between
     * them, so span styling inside that range carries over. For "  ab \n" with start 0 and end 6,
     * start moves to 2 and end to 4, giving "ab". Empty or all-whitespace input gives an empty
     * sequence, because the first loop stops at end and the second loop then never runs.
     */
    public static CharSequence trim(CharSequence s, int start, int end) {
        while (start < end && Character.isWhitespace(s.charAt(start))) {
            start++;
        }

        while (end > start && Character.isWhitespace(s.charAt(end - 1))) {
            end--;
        }

        return s.subSequence(start, end);
    }

    /**
     * Copies the clicked view and note ID into fields, which the menu listener reads when an item
     * is chosen.
     */
    private void deleteNoteMenu(View v, final int absoluteAdapterPosition, BookNoteModel bookNoteModel) {
        snackBarView = v;
        bookNoteID = bookNoteModel.get_bookNote_ID();

        PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
        popupMenu.inflate(R.menu.menu_booknote_note);

        // Only the first menu item's title is recoloured, by wrapping it in a span that covers the
        // whole title.
        SpannableString s = new SpannableString(popupMenu.getMenu().getItem(0).toString());
        int color = ResourcesCompat.getColor(v.getResources(), R.color.popup_icon_color, null);
        s.setSpan(new ForegroundColorSpan(color), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        popupMenu.getMenu().getItem(0).setTitle(s);

        // Any item chosen in this menu opens the delete confirmation, because the listener does
        // not check which item was tapped.
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                deleteBookNoteDialogMethod(snackBarView, absoluteAdapterPosition, bookNoteID);
                deleteBookNoteDialog.show();
                return true;
            }
        });

        // PopupMenu has no public switch to show item icons, so this reaches its private mPopup
        // helper by reflection and calls setForceShowIcon(true). If that fails, a toast appears,
        // and the finally block still shows the menu, only without icons.
        try {
            Field mFieldPopup = PopupMenu.class.getDeclaredField("mPopup");
            mFieldPopup.setAccessible(true);
            Object mPopup = mFieldPopup.get(popupMenu);
            mPopup.getClass()
                    .getDeclaredMethod("setForceShowIcon", boolean.class)
                    .invoke(mPopup, true);
        } catch (NoSuchFieldException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            Toast.makeText(activity, "Error", Toast.LENGTH_SHORT).show();
        } finally {
            popupMenu.show();
        }
    }

    /**
     * Builds, but does not show, a cancelable confirm dialog 90% of the screen wide. The caller
     * shows it right after this returns.
     */
    private void deleteBookNoteDialogMethod(View snackBarView, final int absoluteAdapterPosition, int bookNoteID) {
        deleteBookNoteDialog = new Dialog(activity);
        deleteBookNoteDialog.setContentView(R.layout.dialog_deletenote_delete);
        Objects.requireNonNull(deleteBookNoteDialog.getWindow()).setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.app_background_dialog_deleteyear));

        int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.9);

        deleteBookNoteDialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        deleteBookNoteDialog.setCancelable(true);

        final TextView cancelView = deleteBookNoteDialog.findViewById(R.id.tv_cancelBookNoteNoteDelete);
        final TextView deleteView = deleteBookNoteDialog.findViewById(R.id.tv_deleteBookNoteNote);
        final TextView warningView = deleteBookNoteDialog.findViewById(R.id.tv_deleteBookNoteNoteWarning);
        warningView.setText(activity.getString(R.string.delete_bookNoteNote_message));

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The snapshot must come before the delete, because the Realm objects it reads
                // cannot be used once deleteFromRealm has run. The range change after the removal
                // renumbers the later rows, whose labels come from position.
                temp_saveBookNoteModelMethod(bookNoteID);
                temp_deleteBookNoteModelMethod(bookNoteID);
                notifyItemRemoved(absoluteAdapterPosition);
                notifyItemRangeChanged(absoluteAdapterPosition, getItemCount());
                deleteBookNoteDialog.dismiss();
                // Passes the snapshot fields as arguments, so the undo closure captures the values
                // from this delete. The image count and loop index are still read from fields,
                // however.
                showUndoSnackBar(snackBarView, absoluteAdapterPosition, tBookNoteImageID, tBookNoteImageBookNoteID, tBookNoteImageBookID, tBookNoteImage_image, tBookNoteID, tBookNoteBookID,
                        tBookNotePosition, tBookNote_note, tBookNote_bookNoteImageLastPosition, tBookNote_bookNoteImageVisible, tBookNote_bookNoteScrollBarPosition);
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteBookNoteDialog.dismiss();
            }
        });
    }

    /**
     * Copies each image row for the note into the parallel arrays by iteration order, then copies
     * the note's own columns. With no images, the arrays have length 0 and bnimListSize is 0.
     */
    private void temp_saveBookNoteModelMethod(int bookNoteID) {
        RealmResults<BookNoteImageModel> bookNoteImageModels = realm.where(BookNoteImageModel.class).equalTo("_bookNoteImage_bookNoteID", bookNoteID).findAll();
        if (bookNoteImageModels != null) {
            bnimListSize = bookNoteImageModels.size();
            tBookNoteImageID = new int[bnimListSize];
            tBookNoteImageBookNoteID = new int[bnimListSize];
            tBookNoteImageBookID = new int[bnimListSize];
            tBookNoteImage_image = new String[bnimListSize];

            int count = 0;
            for (BookNoteImageModel deleteBookNoteImageModel : bookNoteImageModels) {
                tBookNoteImageID[count] = deleteBookNoteImageModel.get_bookNoteImage_ID();
                tBookNoteImageBookNoteID[count] = deleteBookNoteImageModel.get_bookNoteImage_bookNoteID();
                tBookNoteImageBookID[count] = deleteBookNoteImageModel.get_bookNoteImage_bookID();
                tBookNoteImage_image[count] = deleteBookNoteImageModel.get_bookNoteImage_image();
                count++;
            }
        }

        final BookNoteModel tBookNoteModel = realm.where(BookNoteModel.class).equalTo("_bookNote_ID", bookNoteID).findFirst();
        if (tBookNoteModel != null) {
            tBookNoteID = tBookNoteModel.get_bookNote_ID();
            tBookNoteBookID = tBookNoteModel.get_bookNote_bookID();
            tBookNotePosition = tBookNoteModel.get_bookNote_position();
            tBookNote_note = tBookNoteModel.get_bookNote_note();
            tBookNote_bookNoteImageLastPosition = tBookNoteModel.get_bookNote_bookNoteImageLastPosition();
            tBookNote_bookNoteImageVisible = tBookNoteModel.is_bookNote_bookNoteImageVisible();
            tBookNote_bookNoteScrollBarPosition = tBookNoteModel.get_bookNote_bookNoteScrollBarPosition();
        }
    }

    /**
     * Images are deleted first, each in its own synchronous transaction, and the note is deleted
     * in a last one. Re-querying by ID means the delete works from the database rather than from
     * the adapter list.
     */
    private void temp_deleteBookNoteModelMethod(int bookNoteID) {
        final RealmResults<BookNoteImageModel> bookNoteImageModels = realm.where(BookNoteImageModel.class).equalTo("_bookNoteImage_bookNoteID", bookNoteID).findAll();
        for (final BookNoteImageModel bookNoteImageModelDelete : bookNoteImageModels) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    if (bookNoteImageModelDelete != null) {
                        bookNoteImageModelDelete.deleteFromRealm();
                    }
                }
            });
        }

        final BookNoteModel bookNoteModelDelete = realm.where(BookNoteModel.class).equalTo("_bookNote_ID", bookNoteID).findFirst();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                if (bookNoteModelDelete != null) {
                    bookNoteModelDelete.deleteFromRealm();
                }
            }
        });
    }

    /**
     * Shows a short Snackbar whose undo action writes fresh unmanaged copies of the note and its
     * images back with their original IDs, then re-inserts the row at its old position. It is
     * anchored to the FAB so that it sits above the button instead of covering it.
     */
    private void showUndoSnackBar(View v, final int absoluteAdapterPosition, final int tBookNoteImageID[], final int tBookNoteImageBookNoteID[], final int tBookNoteImageBookID[], final String tBookNoteImage_image[],
                                  final int tBookNoteID, final int tBookNoteBookID, final int tBookNotePosition, final String tBookNote_note, final int tBookNote_bookNoteImageLastPosition, final boolean tBookNote_bookNoteImageVisible, final int tBookNote_bookNoteScrollBarPosition) {
        String noteDeletedText = activity.getResources().getString(R.string.note_deleted);
        String undoText = activity.getResources().getString(R.string.undo);
        Snackbar snackbar = Snackbar.make(v, noteDeletedText, Snackbar.LENGTH_SHORT);
        snackbar.setAction(undoText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // executeTransaction runs at once on this thread, so bnimCount inside each
                // transaction still points at the slot the loop just filled.
                final BookNoteImageModel undoBookNoteImageModel[] = new BookNoteImageModel[bnimListSize];
                for (bnimCount = 0; bnimCount < bnimListSize; bnimCount++) {
                    undoBookNoteImageModel[bnimCount] = new BookNoteImageModel(tBookNoteImageID[bnimCount], tBookNoteImageBookNoteID[bnimCount], tBookNoteImageBookID[bnimCount], tBookNoteImage_image[bnimCount]);

                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            realm.copyToRealm(undoBookNoteImageModel[bnimCount]);
                        }
                    });
                }

                final BookNoteModel undoBookNoteModel = new BookNoteModel(tBookNoteID, tBookNoteBookID, tBookNotePosition, tBookNote_note, tBookNote_bookNoteImageLastPosition, tBookNote_bookNoteImageVisible, tBookNote_bookNoteScrollBarPosition);
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        realm.copyToRealm(undoBookNoteModel);
                    }
                });

                // After the undo, the row is re-inserted at the position it was removed from,
                // later rows are renumbered, and the empty-state views are refreshed.
                notifyItemInserted(absoluteAdapterPosition);
                notifyItemRangeChanged(absoluteAdapterPosition, getItemCount());
                showLayout();
            }
        });
        snackbar.setActionTextColor(activity.getResources().getColor(R.color.snackbar_undo_text_color, null));
        snackbar.setTextColor(activity.getResources().getColor(R.color.snackbar_text_color, null));
        snackbar.setBackgroundTint(activity.getResources().getColor(R.color.night_rvlayout_background_progressbar_color, null));
        snackbar.setAnchorView(fab);
        snackbar.show();
        // Also called right after the delete, so deleting the last note switches straight to the
        // empty-state text and image.
        showLayout();
    }

    /**
     * Shows the list when it has items, or the empty-state text and image when it has none.
     * INVISIBLE is used rather than GONE, so the hidden views keep their layout space.
     */
    private void showLayout() {
        if (bookNoteModelList.isEmpty()) {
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
        return bookNoteModelList.size();
    }

    /**
     * Caches the row's card, click area, number label, delete button and text view, so bind does
     * not repeat findViewById each time.
     */
    public static class BookNoteViewHolder extends RecyclerView.ViewHolder {
        private final CardView cv_bookNoteLayoutClick;
        private final LinearLayout ll_bookNoteLayoutClick;
        private final TextView tv_bookNoteLayoutNumber;
        private final ImageButton ib_bookNoteLayoutDelete;
        private final TextView tv_bookNoteLayoutText;

        public BookNoteViewHolder(View itemView) {
            super(itemView);
            cv_bookNoteLayoutClick = itemView.findViewById(R.id.cv_bookNoteLayoutClick);
            ll_bookNoteLayoutClick = itemView.findViewById(R.id.ll_bookNoteLayoutClick);
            tv_bookNoteLayoutNumber = itemView.findViewById(R.id.tv_bookNoteLayoutNumber);
            ib_bookNoteLayoutDelete = itemView.findViewById(R.id.ib_bookNoteLayoutDelete);
            tv_bookNoteLayoutText = itemView.findViewById(R.id.tv_bookNoteLayoutText);
        }
    }
}
