/*
 * Loads one book's notes from Realm into a RecyclerView, colours the screen from the night mode
 * and the stored theme, and writes scroll position and drag reorders back to Realm. onCreateView
 * reads the book ID argument, builds the adapter, and installs the scroll listener and the
 * ItemTouchHelper. onMove renumbers positions through sortBookNotePosition before it swaps two
 * notes. The floating button first inserts a blank note via saveBookNoteToDB, then passes that
 * note's nextBookNoteID to AddBookNoteActivity and finishes the host activity.
 */
package in.co.ralridor.notebook.notes.Fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.co.ralridor.notebook.notes.Activity.AddBookNoteActivity;
import in.co.ralridor.notebook.notes.Adapter.BookNoteAdapter;
import in.co.ralridor.notebook.notes.Model.BookModel;
import in.co.ralridor.notebook.notes.Model.BookNoteModel;
import in.co.ralridor.notebook.notes.Model.NewDataModel;
import in.co.ralridor.notebook.notes.R;

import io.realm.Realm;
import io.realm.Sort;

import java.util.List;

/**
 * Shows the notes of one book, ordered by position, with up/down drag reordering and a button that
 * creates a blank note. The Realm instance opened in onCreateView is used by every callback here
 * and is closed in onDestroyView.
 */
public class BookNoteListViewFragment extends Fragment {

    /**
     * Every query and transaction in the callbacks below goes through this instance, so they must
     * not run after onDestroyView has closed it.
     */
    private Realm realm;

    private BookNoteAdapter adapter;
    /**
     * Set by saveBookNoteToDB and read right after it by the button's click handler; it is only
     * valid once that method has run.
     */
    private int nextBookNoteID;
    /**
     * Stays 0 when no arguments were passed, so queries then look up book 0.
     */
    private int bookID;
    /**
     * A field rather than a local because the anonymous Transaction in sortBookNotePosition must
     * change it, and Java lets inner classes change only fields, not captured locals.
     */
    private int positionCount;
    /**
     * Loaded from the book in onCreateView and overwritten on each scroll state change; it can
     * hold -1, which findFirstCompletelyVisibleItemPosition returns when no row is fully visible.
     */
    private int lastPosition;
    private BookModel bookModel;

    private int themeID; //Store current theme's id from DB

    //Drag to move
    private int draggedPosition;
    /**
     * Both positions are fields so the transactions can read them; if a lookup finds no note, the
     * value from the previous drag stays in place.
     */
    private int droppedPosition;
    /**
     * Drag is allowed up and down only; the swipe flags are 0, so onSwiped is never reached and is
     * left empty.
     */
    private final ItemTouchHelper.SimpleCallback callback =
            new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
                @Override
                public boolean onMove(@NonNull RecyclerView recyclerView,
                                      @NonNull RecyclerView.ViewHolder viewHolder,
                                      @NonNull RecyclerView.ViewHolder target) {

                    //Renumber all positions sequentially
                    sortBookNotePosition();

                    //Get dragged item's position
                    final int dragId = (int) viewHolder.itemView.getTag();
                    // The row's tag is taken as the note ID and looked up across all notes, not
                    // only this book's.
                    final BookNoteModel draggedBookNoteModel = realm.where(BookNoteModel.class)
                            .equalTo("_bookNote_ID", dragId).findFirst();
                    if (draggedBookNoteModel != null) {
                        draggedPosition = draggedBookNoteModel.get_bookNote_position();
                    }


                    //Get index of each item's ViewHolder
                    final int dragHolderIndex = viewHolder.getAbsoluteAdapterPosition(); //Get dragged item index
                    // Absolute adapter positions count rows from the top of the list, the same
                    // order as ascending note position.
                    final int droppedHolderIndex = target.getAbsoluteAdapterPosition(); //Get dropped item index

                    //Get dropped position
                    final BookNoteModel droppedBookNoteModel = realm.where(BookNoteModel.class)
                            .equalTo("_bookNote_bookID", bookID)
                            .equalTo("_bookNote_position", droppedHolderIndex).findFirst();
                    if (droppedBookNoteModel != null) {
                        droppedPosition = droppedBookNoteModel.get_bookNote_position(); //Get dropped item position
                    }


                    //Change dragged, dropped item's position in database
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            if (draggedBookNoteModel != null) {
                                draggedBookNoteModel.set_bookNote_position(droppedPosition);
                                // copyToRealmOrUpdate matches the row by its primary key
                                // _bookNote_ID and overwrites it.
                                realm.copyToRealmOrUpdate(draggedBookNoteModel);
                            }
                        }
                    });
                    // The two notes swap positions rather than shifting the rest; a drop target
                    // further than one row away is swapped with the dragged note in one step.
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            if (droppedBookNoteModel != null) {
                                droppedBookNoteModel.set_bookNote_position(draggedPosition);
                                realm.copyToRealmOrUpdate(droppedBookNoteModel);
                            }
                        }
                    });

                    //Change dragged, dropped item's position in UI
                    adapter.notifyItemMoved(dragHolderIndex, droppedHolderIndex); //Change dragged & dropped item index
                    // The dropped note, now next to droppedHolderIndex, moves to the dragged
                    // note's old index. For neighbours the two indexes are equal and nothing moves.
                    adapter.notifyItemMoved(droppedHolderIndex + Integer.signum(dragHolderIndex - droppedHolderIndex), dragHolderIndex);
                    adapter.notifyItemChanged(dragHolderIndex); //Change dragged item layout
                    adapter.notifyItemChanged(droppedHolderIndex); //Change dropped item layout
                    // The model and the adapter notifications are already handled above, so false
                    // is returned and ItemTouchHelper does not call onMoved.
                    return false;
                }


                @Override
                public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

                }
            };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_book_note_list_view, container, false);

        //Start Realm instance
        realm = Realm.getDefaultInstance();



        //Variable for UI and for later use
        FrameLayout fl_bookNoteList = view.findViewById(R.id.fl_bookNoteList);
        FloatingActionButton fab_bookNoteList = view.findViewById(R.id.fab_bookNoteList);
        RecyclerView rv_bookNoteList = view.findViewById(R.id.rv_bookNoteList);
        ImageView iv_bookNoteEmptyList = view.findViewById(R.id.iv_bookNoteEmptyList);
        TextView tv_bookNoteEmptyList = view.findViewById(R.id.tv_bookNoteEmptyList);

        //Set color of UI accordingly with theme
        NewDataModel newDataModel = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
        if (newDataModel != null) {
            themeID = newDataModel.get_newData_selectedTheme();
        }
        // Masking uiMode leaves only the night bits, so the switch compares against NIGHT_YES,
        // NIGHT_NO or NIGHT_UNDEFINED.
        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (currentNightMode) {
            case Configuration.UI_MODE_NIGHT_YES:
                fl_bookNoteList.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));

                tv_bookNoteEmptyList.setTextColor(getResources().getColor(R.color.night_backbutton_darker_variation_color, null));
                iv_bookNoteEmptyList.setColorFilter(getResources().getColor(R.color.night_backbutton_darker_variation_color, null));
                fab_bookNoteList.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_today_dark_color, null));
                break;
        }
        // In day mode, themes 0, 1 and 2 each set their own colours, with theme 2 reusing the
        // night palette; any other theme ID or undefined mode leaves the layout's own colours.
        if (currentNightMode == Configuration.UI_MODE_NIGHT_NO && newDataModel != null) {
            switch (themeID) {
                case 0:
                    fl_bookNoteList.setBackgroundColor(getResources().getColor(R.color.app_main_activity_color, null));

                    tv_bookNoteEmptyList.setTextColor(getResources().getColor(R.color.app_monthtask_activity_pressed_dark_color, null));
                    iv_bookNoteEmptyList.setColorFilter(getResources().getColor(R.color.app_monthtask_activity_pressed_dark_color, null));
                    fab_bookNoteList.setBackgroundTintList(getResources().getColorStateList(R.color.app_primary_variant_color, null));
                    break;
                case 1:
                    fl_bookNoteList.setBackgroundColor(getResources().getColor(R.color.cerulean_main_activity_color, null));

                    tv_bookNoteEmptyList.setTextColor(getResources().getColor(R.color.cerulean_monthtask_activity_stroke_color, null));
                    iv_bookNoteEmptyList.setColorFilter(getResources().getColor(R.color.cerulean_monthtask_activity_stroke_color, null));
                    fab_bookNoteList.setBackgroundTintList(getResources().getColorStateList(R.color.cerulean_fab_color, null));
                    break;
                case 2:
                    fl_bookNoteList.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));

                    tv_bookNoteEmptyList.setTextColor(getResources().getColor(R.color.night_backbutton_darker_variation_color, null));
                    iv_bookNoteEmptyList.setColorFilter(getResources().getColor(R.color.night_backbutton_darker_variation_color, null));
                    fab_bookNoteList.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_today_dark_color, null));
                    break;
            }
        }



        //Get book id from arguments to query data in db
        if (getArguments() != null) {
            bookID = getArguments().getInt("bundle_bookID");
        }

        //Get information from DB to change some UI accordingly
        bookModel = realm.where(BookModel.class)
                .equalTo("_book_ID", bookID).findFirst();
        // When no book matches bookID, lastPosition stays 0 and the list opens at the top.
        if (bookModel != null) {
            lastPosition = bookModel.get_book_bookNoteLastPosition();
        }




        //Floating action button
        fab_bookNoteList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Save book note to db
                saveBookNoteToDB();

                //Open add book note activity
                Intent intent = new Intent(getActivity(), AddBookNoteActivity.class);
                intent.putExtra("intent_bookID", bookID);
                intent.putExtra("intent_bookNoteID", nextBookNoteID);
                startActivity(intent);
                // Finishing the host means returning from AddBookNoteActivity does not land on
                // this list.
                requireActivity().finish();
            }
        });

        //List View
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rv_bookNoteList.setLayoutManager(layoutManager);
        // Sorted by position so that row index and stored position line up, which onMove relies
        // on.
        List<BookNoteModel> bookNoteModelList = realm.where(BookNoteModel.class)
                .equalTo("_bookNote_bookID", bookID)
                .sort("_bookNote_position", Sort.ASCENDING).findAll();
        // The adapter also gets the Realm, the button and the empty-state views.
        adapter = new BookNoteAdapter(bookNoteModelList, getActivity(), realm, fab_bookNoteList, rv_bookNoteList, tv_bookNoteEmptyList, iv_bookNoteEmptyList);
        rv_bookNoteList.setAdapter(adapter);

        //Scroll to user's last saved position in book note list
        rv_bookNoteList.scrollToPosition(lastPosition);


        //Check if db is empty or not, and change UI accordingly
        if (bookNoteModelList.isEmpty()) {
            rv_bookNoteList.setVisibility(View.INVISIBLE);
            iv_bookNoteEmptyList.setVisibility(View.VISIBLE);
            tv_bookNoteEmptyList.setVisibility(View.VISIBLE);
        } else {
            rv_bookNoteList.setVisibility(View.VISIBLE);
            iv_bookNoteEmptyList.setVisibility(View.INVISIBLE);
            tv_bookNoteEmptyList.setVisibility(View.INVISIBLE);
        }


        //Save first fully visible position in book note list to restore scroll later
        rv_bookNoteList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs on every scroll state change (dragging, settling, idle), each time writing
                // to the book in its own transaction.
                lastPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (bookModel != null) {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            bookModel.set_book_bookNoteLastPosition(lastPosition);
                            realm.copyToRealmOrUpdate(bookModel);
                        }
                    });
                }
            }
        });





        //Drag to move UI
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(rv_bookNoteList);

        return view;
    }

    /**
     * Rewrites this book's note positions as 0, 1, 2, … in their current order, so gaps close:
     * positions 0, 2, 5 become 0, 1, 2. Each note is saved in a separate transaction.
     */
    private void sortBookNotePosition() {
        List<BookNoteModel> bookNoteModels = realm.where(BookNoteModel.class)
                .equalTo("_bookNote_bookID", bookID)
                .sort("_bookNote_position", Sort.ASCENDING).findAll();
        positionCount = 0;
        for (final BookNoteModel bookNoteModel : bookNoteModels) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    bookNoteModel.set_bookNote_position(positionCount);
                    realm.copyToRealmOrUpdate(bookNoteModel);
                }
            });
            positionCount++;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        //Close realm instance
        if (realm != null) {
            realm.close();
        }
    }

    /**
     * Inserts an empty note at the end of this book and records its ID in nextBookNoteID. IDs come
     * from the highest ID across all books plus one, and positions from the highest position in
     * this book plus one. For example, note IDs 0 to 7 in any books give 8, and positions 0 to 4
     * here give 5. When there are no notes, both start at 0.
     */
    private void saveBookNoteToDB() {
        //Set id
        Number currentIDNum = realm.where(BookNoteModel.class).max("_bookNote_ID");
        if (currentIDNum == null) {
            nextBookNoteID = 0;
        } else {
            nextBookNoteID = currentIDNum.intValue() + 1;
        }

        //Set position
        Number currentPositionNum = realm.where(BookNoteModel.class).equalTo("_bookNote_bookID", bookID).max("_bookNote_position");
        int nextPosition;
        if (currentPositionNum == null) {
            nextPosition = 0;
        } else {
            nextPosition = currentPositionNum.intValue() + 1;
        }


        //Set blank note
        Spannable tagTitle = new SpannableStringBuilder("");
        tagTitle.setSpan(new StyleSpan(Typeface.NORMAL), 0, tagTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        final String titleHTMLText = Html.toHtml(tagTitle, Html.FROM_HTML_MODE_COMPACT);

        // A new note starts with image position 0, its image list shown, and scroll position 0.
        final BookNoteModel bookNoteModel = new BookNoteModel(nextBookNoteID, bookID, nextPosition, titleHTMLText, 0, true, 0);

        //Save book note content to DB
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                // copyToRealm inserts rather than overwrites, and Realm throws on an existing
                // primary key; the max + 1 ID above avoids that.
                realm.copyToRealm(bookNoteModel);
            }
        });
    }
}
