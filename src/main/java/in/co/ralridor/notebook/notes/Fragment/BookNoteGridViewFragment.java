/*
 * Shows the notes of one book, chosen by the book ID in the fragment arguments, in a two-column
 * staggered grid sorted by each note's stored position. Colours come from night mode and the saved
 * theme, and an empty list swaps the grid for a placeholder. The scroll index is saved per book on
 * that book's record rather than in the settings record. The add button first stores a blank note
 * with the next free ID and position, then opens the note editor on that ID and finishes the host
 * activity.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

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

public class BookNoteGridViewFragment extends Fragment {

    private Realm realm;
    /**
     * Stays 0 when no settings record exists; unlike the book screens, the light palette here is
     * applied only when the record exists.
     */
    private int themeID;
    /**
     * Read from the "bundle_bookID" argument; 0 when there are no arguments or the key is missing.
     */
    private int bookID;
    private int lastPosition;
    /**
     * This book's record, which holds its own saved scroll index; the scroll listener updates it.
     */
    private BookModel bookModel;

    /**
     * Set by saveBookNoteToDB and read right after by the add button, so the editor receives the
     * ID of the note just stored.
     */
    private int nextBookNoteID;

    public BookNoteGridViewFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_book_note_grid_view, container, false);

        realm = Realm.getDefaultInstance();

        FrameLayout flBookNoteGrid = view.findViewById(R.id.fl_bookNoteGrid);
        FloatingActionButton fabBookNoteGrid = view.findViewById(R.id.fab_bookNoteGrid);
        RecyclerView rvBookNoteGrid = view.findViewById(R.id.rv_bookNoteGrid);
        ImageView ivBookNoteEmptyGrid = view.findViewById(R.id.iv_bookNoteEmptyGrid);
        TextView tvBookNoteEmptyGrid = view.findViewById(R.id.tv_bookNoteEmptyGrid);


        NewDataModel newDataModel = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
        if (newDataModel != null) {
            themeID = newDataModel.get_newData_selectedTheme();
        }


        int nightModeFlags = this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {

            flBookNoteGrid.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));
            tvBookNoteEmptyGrid.setTextColor(getResources().getColor(R.color.night_backbutton_darker_variation_color, null));
            ivBookNoteEmptyGrid.setColorFilter(getResources().getColor(R.color.night_backbutton_darker_variation_color, null));
            fabBookNoteGrid.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_today_dark_color, null));
        }

        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {

            // Without a settings record, no palette is applied in light mode and the layout's
            // colours stay.
            if (newDataModel != null) {

                //Theme Light
                if (themeID == 0) {

                    flBookNoteGrid.setBackgroundColor(getResources().getColor(R.color.app_main_activity_color, null));
                    tvBookNoteEmptyGrid.setTextColor(getResources().getColor(R.color.app_monthtask_activity_pressed_dark_color, null));
                    ivBookNoteEmptyGrid.setColorFilter(getResources().getColor(R.color.app_monthtask_activity_pressed_dark_color, null));
                    fabBookNoteGrid.setBackgroundTintList(getResources().getColorStateList(R.color.app_primary_variant_color, null));
                }

                //Theme Cerulean Sky
                if (themeID == 1) {
                    flBookNoteGrid.setBackgroundColor(getResources().getColor(R.color.cerulean_main_activity_color, null));
                    tvBookNoteEmptyGrid.setTextColor(getResources().getColor(R.color.cerulean_monthtask_activity_stroke_color, null));
                    ivBookNoteEmptyGrid.setColorFilter(getResources().getColor(R.color.cerulean_monthtask_activity_stroke_color, null));
                    fabBookNoteGrid.setBackgroundTintList(getResources().getColorStateList(R.color.cerulean_fab_color, null));
                }

                //Theme Night
                if (themeID == 2) {

                    flBookNoteGrid.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));
                    tvBookNoteEmptyGrid.setTextColor(getResources().getColor(R.color.night_backbutton_darker_variation_color, null));
                    ivBookNoteEmptyGrid.setColorFilter(getResources().getColor(R.color.night_backbutton_darker_variation_color, null));
                    fabBookNoteGrid.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_today_dark_color, null));
                }
            }
        }

        // This must run before the queries below, which all filter on bookID.
        if (getArguments() != null) {
            bookID = getArguments().getInt("bundle_bookID", 0);
        }

        // If no book has this ID, lastPosition stays 0 and scroll positions are not saved.
        bookModel = realm.where(BookModel.class).equalTo("_book_ID", bookID).findFirst();
        if (bookModel != null) {
            lastPosition = bookModel.get_book_bookNoteLastPosition();
        }

        fabBookNoteGrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Order matters: saveBookNoteToDB computes nextBookNoteID, which the intent below
                // sends as the note to open.
                saveBookNoteToDB();

                Intent fabBookNoteIntent = new Intent(getActivity(), AddBookNoteActivity.class);
                fabBookNoteIntent.putExtra("intent_bookID", bookID);
                fabBookNoteIntent.putExtra("intent_bookNoteID", nextBookNoteID);
                startActivity(fabBookNoteIntent);
                requireActivity().finish();
            }
        });

        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvBookNoteGrid.setLayoutManager(layoutManager);

        // Only notes whose book field equals bookID, ordered by their position within that book.
        List<BookNoteModel> bookNoteModelList = realm.where(BookNoteModel.class)
                .equalTo("_bookNote_bookID", bookID)
                .sort("_bookNote_position", Sort.ASCENDING).findAll();

        BookNoteAdapter bookNoteAdapter = new BookNoteAdapter(bookNoteModelList, getActivity(), realm, fabBookNoteGrid, rvBookNoteGrid, tvBookNoteEmptyGrid, ivBookNoteEmptyGrid);
        rvBookNoteGrid.setAdapter(bookNoteAdapter);

        // Restores the index saved for this book; 0 leaves the grid at the top.
        rvBookNoteGrid.scrollToPosition(lastPosition);

        if (bookNoteModelList.isEmpty()) {
            rvBookNoteGrid.setVisibility(View.INVISIBLE);
            ivBookNoteEmptyGrid.setVisibility(View.VISIBLE);
            tvBookNoteEmptyGrid.setVisibility(View.VISIBLE);
        } else {
            rvBookNoteGrid.setVisibility(View.VISIBLE);
            ivBookNoteEmptyGrid.setVisibility(View.INVISIBLE);
            tvBookNoteEmptyGrid.setVisibility(View.INVISIBLE);
        }

        rvBookNoteGrid.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                //Save the last position of the recycler view
                int[] positions = layoutManager.findFirstCompletelyVisibleItemPositions(null);
                // Each of the two spans reports its own first fully visible note and the smaller
                // index is kept; e.g. {6, 5} gives 5.
                int minPositions = positions[0];
                for (int position :
                        positions) {

                    if (minPositions > position) minPositions = position;
                }
                lastPosition = minPositions;

                // The index is stored on this book's record, so each book keeps its own scroll
                // place.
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

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The adapter shares this instance, so it must not touch the database once the view is
        // gone.
        if (realm != null) {
            realm.close();
        }
    }

    /**
     * Inserts a blank note at the end of this book and leaves its ID in nextBookNoteID for the
     * caller.
     */
    private void saveBookNoteToDB() {
        //Get the last note id and increment, and use it on new note id
        Number currentIdNum = realm.where(BookNoteModel.class).max("_bookNote_ID");
        if (currentIdNum == null) {
            nextBookNoteID = 0;
        } else {
            nextBookNoteID = currentIdNum.intValue() + 1;
        }

        // The position counts within this book only: if its notes hold positions 0 to 2, the new
        // note gets 3 and sorts last.
        Number currentPositionNum = realm.where(BookNoteModel.class).equalTo("_bookNote_bookID", bookID).max("_bookNote_position");
        int nextPosition;
        if (currentPositionNum == null) {
            nextPosition = 0;
        } else {
            nextPosition = currentPositionNum.intValue() + 1;
        }

        // The note's content is the HTML form of an empty text carrying a normal-style span.
        SpannableStringBuilder sb = new SpannableStringBuilder("");
        StyleSpan styleSpan = new StyleSpan(Typeface.NORMAL);
        sb.setSpan(styleSpan, 0, 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        final String tempBookNoteContent = Html.toHtml(sb, Html.FROM_HTML_MODE_COMPACT);


        final BookNoteModel bookNoteModel = new BookNoteModel(
                nextBookNoteID,
                bookID,
                nextPosition,
                tempBookNoteContent,
                0,
                true,
                0);

        // The ID is one above the current maximum in this Realm, so the insert does not reuse an
        // existing note ID.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealm(bookNoteModel);
            }
        });
    }

}
