/*
 * Shows a book note's images, stored as Base64 strings, in a RecyclerView, and lets the user open
 * one full screen or delete it with an undo. A tap on an image starts ExpandBookNoteImageActivity
 * with that image's ID. A tap on the delete button opens a popup menu. Choosing an item copies the
 * record's fields into adapter fields, deletes it from Realm, notifies the removal and offers an
 * undo Snackbar that writes the copied values back as a new record. After each delete or undo, the
 * hide-image button and the list are shown or hidden by the remaining image count and the note's
 * image-visibility flag.
 */
package in.co.ralridor.notebook.notes.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;

import in.co.ralridor.notebook.notes.Activity.ExpandBookNoteImageActivity;
import in.co.ralridor.notebook.notes.Model.BookNoteImageModel;
import in.co.ralridor.notebook.notes.Model.BookNoteModel;
import in.co.ralridor.notebook.notes.R;

import io.realm.Realm;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class BookNoteImageAdapter extends RecyclerView.Adapter<BookNoteImageAdapter.BookNoteImageViewHolder> {
    private final Activity activity;
    private View snackBarView;
    /**
     * Also read by extractedMethod, whose visibility choice depends on this list's size right
     * after a delete or an undo.
     */
    private final List<BookNoteImageModel> bookNoteImageModelList;
    private BookNoteImageModel bookNoteImageModel;
    private final BookNoteModel bookNoteModel;
    //need to perform crud so using realm
    private final Realm realm;
    /**
     * Adapter-wide state, overwritten by every bind and every tap. The delete menu acts on the
     * image ID the latest delete tap stored here.
     */
    private int absoluteAdapterPosition, bookNoteImageID, tBookNoteImageID, tBookNoteImageBookNoteID, tBookNoteImageBookID;
    /**
     * Saved with the t-ID fields by temp_saveBookNoteImageModelMethod so the undo action can
     * rebuild the record after it has been deleted.
     */
    private String tBookNoteImage_image;
    /**
     * Owned by the hosting screen; extractedMethod toggles this button and the list below when the
     * image count falls to zero or rises above it.
     */
    private final ImageButton ib_addBookNoteHideImage;
    private final RecyclerView rv_addBookNoteImageList;

    /**
     * Only stores references; the list, the Realm instance and the views are the caller's own, and
     * every delete and undo queries or writes through this Realm.
     */
    public BookNoteImageAdapter(List<BookNoteImageModel> bookNoteImageModelList, Activity activity, Realm realm, ImageButton ib_addBookNoteHideImage, RecyclerView rv_addBookNoteImageList, BookNoteModel bookNoteModel) {
        this.bookNoteImageModelList = bookNoteImageModelList;
        this.activity = activity;
        this.realm = realm;
        this.ib_addBookNoteHideImage = ib_addBookNoteHideImage;
        this.rv_addBookNoteImageList = rv_addBookNoteImageList;
        this.bookNoteModel = bookNoteModel;
    }

    @NonNull
    @Override
    public BookNoteImageAdapter.BookNoteImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rvlayout_booknoteimage, parent, false);
        return new BookNoteImageAdapter.BookNoteImageViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final BookNoteImageAdapter.BookNoteImageViewHolder holder, int position) {
        // Uses the holder's current position instead of the position argument, and writes it and
        // the matching model into the shared fields.
        absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
        bookNoteImageModel = bookNoteImageModelList.get(absoluteAdapterPosition);

        //decode base64 image bytes and load them into the image view
        byte[] imageBytes = Base64.decode(bookNoteImageModel.get_bookNoteImage_image(), Base64.DEFAULT);
        // The Base64 string is decoded again on each bind, so a row scrolling back into view pays
        // for a full decode.
        Glide.with(activity)
                .load(imageBytes)
                .into(holder.iv_bookNoteImageLayout_image);

        holder.iv_bookNoteImageLayout_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read again at tap time because rows may have shifted since this holder was
                // bound; e.g. after row 0 is deleted, the holder bound at 2 now reports 1.
                absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
                // A row that was just removed has no position any more; its tap does nothing.
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                bookNoteImageModel = bookNoteImageModelList.get(absoluteAdapterPosition);

                //add data to intent
                Intent intent = new Intent(activity, ExpandBookNoteImageActivity.class);
                // Only the image ID travels in the intent, under the key intent_bookNoteImageID.
                intent.putExtra("intent_bookNoteImageID", bookNoteImageModel.get_bookNoteImage_ID());
                view.getContext().startActivity(intent);
            }
        });
        holder.ib_bookNoteImageLayout_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //getting BookNoteView for Snackbar
                snackBarView = view;

                //get adapter position
                absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                bookNoteImageModel = bookNoteImageModelList.get(absoluteAdapterPosition);
                // Kept in a field that the menu listener reads when an item is clicked; a delete
                // tap on another row before then replaces it.
                bookNoteImageID = bookNoteImageModel.get_bookNoteImage_ID();
                // Binds while the menu is open overwrite the field, so the menu keeps this copy.
                final int deletePosition = absoluteAdapterPosition;

                //Starting popup
                PopupMenu popup = new PopupMenu(activity, view);
                //Inflating the Popup using xml file
                popup.inflate(R.menu.menu_booknoteimage_delete);
                //set title color
                SpannableString spannableString = new SpannableString(popup.getMenu().getItem(0).toString());
                // Colors the whole title of the first menu item, from index 0 to its length.
                spannableString.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(view.getResources(), R.color.popup_icon_color, null)), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                popup.getMenu().getItem(0).setTitle(spannableString);
                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        // Saving must come before deleting: after deleteFromRealm the managed
                        // object can no longer be read, so its values are copied into plain fields
                        // first.
                        temp_saveBookNoteImageModelMethod(bookNoteImageID);
                        temp_deleteBookNoteImageModelMethod(bookNoteImageID);
                        // Uses deletePosition rather than the shared field, which binds may have
                        // changed; rows from there onward are then rebound so their positions
                        // refresh.
                        notifyItemRemoved(deletePosition);
                        notifyItemRangeChanged(deletePosition, getItemCount());
                        // The saved values are passed as arguments, so this Snackbar's undo keeps
                        // them even if a later delete overwrites the t-fields.
                        showUndoSnackBar(snackBarView, deletePosition, tBookNoteImageID, tBookNoteImageBookNoteID, tBookNoteImageBookID, tBookNoteImage_image);
                        return true;
                    }
                });
                //using reflection to set show icon
                try {
                    // Reaches PopupMenu's private mPopup helper by reflection to call
                    // setForceShowIcon(true) so menu icons are drawn; it depends on those internal
                    // names being present.
                    Field field = PopupMenu.class.getDeclaredField("mPopup");
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    menuPopupHelper.getClass().getDeclaredMethod("setForceShowIcon", boolean.class).invoke(menuPopupHelper, true);
                } catch (NoSuchFieldException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
                    // Any reflection failure only shows a toast; the finally block still shows the
                    // popup, just without forced icons.
                    Toast.makeText(activity, "Error", Toast.LENGTH_SHORT).show();
                } finally {
                    //show popup
                    popup.show();
                }
            }
        });
    }

    /**
     * If no record has this ID, the t-fields keep whatever the previous save stored.
     */
    private void temp_saveBookNoteImageModelMethod(int bookNoteImageID) {
        BookNoteImageModel temp_saveBookNoteImageModel = realm.where(BookNoteImageModel.class).equalTo("_bookNoteImage_ID", bookNoteImageID).findFirst();
        if (temp_saveBookNoteImageModel != null) {
            //save in local variable
            tBookNoteImageID = temp_saveBookNoteImageModel.get_bookNoteImage_ID();
            tBookNoteImageBookNoteID = temp_saveBookNoteImageModel.get_bookNoteImage_bookNoteID();
            tBookNoteImageBookID = temp_saveBookNoteImageModel.get_bookNoteImage_bookID();
            tBookNoteImage_image = temp_saveBookNoteImageModel.get_bookNoteImage_image();
        }
    }

    private void temp_deleteBookNoteImageModelMethod(int bookNoteImageID) {
        // Queried outside the transaction; if no record matches, the transaction does nothing and
        // extractedMethod still runs.
        final BookNoteImageModel bookNoteImageModelDelete = realm.where(BookNoteImageModel.class).equalTo("_bookNoteImage_ID", bookNoteImageID).findFirst();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                if (bookNoteImageModelDelete != null) {
                    bookNoteImageModelDelete.deleteFromRealm();
                }
            }
        });
        //if delete all image then hide button
        extractedMethod();
    }

    /**
     * E.g. deleting the only image leaves size 0: the button becomes INVISIBLE, keeping its space,
     * and the list GONE. With images left and a null bookNoteModel, only the button is made
     * visible and the list keeps its current visibility.
     */
    private void extractedMethod() {
        //set ib visible or invisible
        int bookNoteImageList = bookNoteImageModelList.size();
        if (bookNoteImageList == 0) {
            ib_addBookNoteHideImage.setVisibility(View.INVISIBLE);
            rv_addBookNoteImageList.setVisibility(View.GONE);
        } else {
            ib_addBookNoteHideImage.setVisibility(View.VISIBLE);
            if (bookNoteModel != null) {
                if (bookNoteModel.is_bookNote_bookNoteImageVisible()) {
                    ib_addBookNoteHideImage.setImageResource(R.drawable.ic_09_baseline_image);
                    rv_addBookNoteImageList.setVisibility(View.VISIBLE);
                } else {
                    ib_addBookNoteHideImage.setImageResource(R.drawable.ic_10_baseline_image_not_supported);
                    rv_addBookNoteImageList.setVisibility(View.GONE);
                }
            }

        }
    }

    private void showUndoSnackBar(View view, int absoluteAdapterPosition, int tBookNoteImageID, int tBookNoteImageBookNoteID, int tBookNoteImageBookID, String tBookNoteImage_image) {
        String bookNoteImageDeleted = activity.getResources().getString(R.string.image_deleted);
        String undoString = activity.getResources().getString(R.string.undo);

        //create snackBar with undo action
        Snackbar sb = Snackbar.make(view, bookNoteImageDeleted, Snackbar.LENGTH_SHORT);
        sb.setAction(undoString, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //creating new item
                final BookNoteImageModel undoBookNoteImageModel = new BookNoteImageModel(tBookNoteImageID,
                        tBookNoteImageBookNoteID, tBookNoteImageBookID, tBookNoteImage_image);

                //undo delete
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // Writes a new record carrying the saved ID, so the restored image keeps
                        // its old ID, book-note ID and book ID.
                        realm.copyToRealm(undoBookNoteImageModel);
                    }
                });
                //update list
                notifyItemInserted(absoluteAdapterPosition);
                notifyItemRangeChanged(absoluteAdapterPosition, getItemCount());
                //extracted method for visibility
                extractedMethod();
            }
        });
        sb.setActionTextColor(activity.getResources().getColor(R.color.snackbar_undo_text_color, null));
        sb.setTextColor(activity.getResources().getColor(R.color.snackbar_text_color, null));
        sb.setBackgroundTint(activity.getResources().getColor(R.color.night_rvlayout_background_progressbar_color, null));
        //set Anchor: the add screen has ll_addBookNoteSpan, the edit screen ll_editBookNoteSpan
        View anchorView = activity.findViewById(R.id.ll_addBookNoteSpan);
        // If neither layout is found, the anchor is null and the Snackbar is shown unanchored.
        sb.setAnchorView(anchorView != null ? anchorView : activity.findViewById(R.id.ll_editBookNoteSpan));
        sb.show();
    }

    @Override
    public int getItemCount() {
        return bookNoteImageModelList.size();
    }

    /**
     * Looks up the row's two views once per inflated row so that binds need not search the layout
     * again.
     */
    public static class BookNoteImageViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_bookNoteImageLayout_image;
        private final ImageButton ib_bookNoteImageLayout_delete;

        public BookNoteImageViewHolder(@NonNull View itemView) {
            super(itemView);
            ib_bookNoteImageLayout_delete = itemView.findViewById(R.id.ib_bookNoteImageLayout_delete);
            iv_bookNoteImageLayout_image = itemView.findViewById(R.id.iv_bookNoteImageLayout_image);
        }
    }
}
