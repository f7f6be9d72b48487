/*
 * Shows every stored book as a vertical list sorted by stored position and lets the user reorder
 * books by dragging them up or down. Each drag step first renumbers all books to consecutive
 * positions, then swaps the stored positions of the dragged book and the book under it, then tells
 * the adapter about the moves so the rows match the new stored order. Theme colours, the empty
 * placeholder, the add button and saving the first visible index on scroll follow the same steps
 * as the grid view. One Realm instance serves all of this from onCreateView until onDestroyView
 * closes it.
 */
package in.co.ralridor.notebook.notes.Fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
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

import in.co.ralridor.notebook.notes.Activity.AddBookActivity;
import in.co.ralridor.notebook.notes.Adapter.BookAdapter;
import in.co.ralridor.notebook.notes.Model.BookModel;
import in.co.ralridor.notebook.notes.Model.NewDataModel;
import in.co.ralridor.notebook.notes.R;

import io.realm.Realm;
import io.realm.Sort;

import java.util.List;

public class BookListViewFragment extends Fragment {

    private Realm realm;
    private int selectedTheme;

    /**
     * A field so the drag callback, built with the fragment, can reach the adapter that
     * onCreateView creates later.
     */
    private BookAdapter bookAdapter;

    /**
     * Stored position of the dragged book before the swap, read inside the transaction that moves
     * the other book into it; if the lookup finds nothing, it keeps its value from an earlier
     * move.
     */
    private int draggedPosition;
    /**
     * Stored position of the book under the drag target; it is written into the dragged book.
     */
    private int droppedPosition;

    /**
     * This is a field so the per-book transaction in sortBookPosition can read the running
     * counter.
     */
    private int positionCount;
    /**
     * Loaded from the settings record and written back on scroll; 0 when nothing was saved.
     */
    private int lastPosition;

    public BookListViewFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_book_list_view, container, false);

        realm = Realm.getDefaultInstance();

        FrameLayout flBookList = view.findViewById(R.id.fl_bookList);
        FloatingActionButton fabAddList = view.findViewById(R.id.fab_bookAddList);
        RecyclerView rvBookList = view.findViewById(R.id.rv_bookList);
        ImageView ivBookEmptyList = view.findViewById(R.id.iv_bookEmptyList);
        TextView tvBookEmptyList = view.findViewById(R.id.tv_bookEmptyList);


        // ID 0 selects the settings record; when it is absent, the theme stays 0 and scroll
        // positions are not saved.
        final NewDataModel newDataModel = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();

        if (newDataModel != null) {
            selectedTheme = newDataModel.get_newData_selectedTheme();
            lastPosition = newDataModel.get_newData_bookLastPosition();
        }

        // When night mode is undefined, neither branch below matches and the layout keeps its own
        // colours.
        int nightModeFlags = this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {

            flBookList.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));
            tvBookEmptyList.setTextColor(getResources().getColor(R.color.night_backbutton_darker_variation_color, null));
            ivBookEmptyList.setColorFilter(getResources().getColor(R.color.night_backbutton_darker_variation_color, null));
            fabAddList.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_today_dark_color, null));
        }

        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {

            //Theme Light
            if (selectedTheme == 0) {

                flBookList.setBackgroundColor(getResources().getColor(R.color.app_main_activity_color, null));
                tvBookEmptyList.setTextColor(getResources().getColor(R.color.app_monthtask_activity_pressed_dark_color, null));
                ivBookEmptyList.setColorFilter(getResources().getColor(R.color.app_monthtask_activity_pressed_dark_color, null));
                fabAddList.setBackgroundTintList(getResources().getColorStateList(R.color.app_primary_variant_color, null));
            }

            //Theme Cerulean Sky
            if (selectedTheme == 1) {
                flBookList.setBackgroundColor(getResources().getColor(R.color.cerulean_main_activity_color, null));
                tvBookEmptyList.setTextColor(getResources().getColor(R.color.cerulean_monthtask_activity_stroke_color, null));
                ivBookEmptyList.setColorFilter(getResources().getColor(R.color.cerulean_monthtask_activity_stroke_color, null));
                fabAddList.setBackgroundTintList(getResources().getColorStateList(R.color.cerulean_fab_color, null));
            }

            //Theme Night
            if (selectedTheme == 2) {

                flBookList.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));
                tvBookEmptyList.setTextColor(getResources().getColor(R.color.night_backbutton_darker_variation_color, null));
                ivBookEmptyList.setColorFilter(getResources().getColor(R.color.night_backbutton_darker_variation_color, null));
                fabAddList.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_today_dark_color, null));
            }
        }


        fabAddList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent fabAddBookIntent = new Intent(getActivity(), AddBookActivity.class);
                startActivity(fabAddBookIntent);
                requireActivity().finish();
            }
        });

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvBookList.setLayoutManager(layoutManager);

        // Sorted by stored position, so the row order is the one that sortBookPosition and onMove
        // write.
        List<BookModel> bookModelList = realm.where(BookModel.class)
                .sort("_book_position", Sort.ASCENDING).findAll();

        bookAdapter = new BookAdapter(bookModelList, getActivity(), realm, fabAddList, rvBookList, tvBookEmptyList, ivBookEmptyList);
        rvBookList.setAdapter(bookAdapter);

        rvBookList.scrollToPosition(lastPosition);

        if (bookModelList.isEmpty()) {
            rvBookList.setVisibility(View.INVISIBLE);
            ivBookEmptyList.setVisibility(View.VISIBLE);
            tvBookEmptyList.setVisibility(View.VISIBLE);
        } else {
            rvBookList.setVisibility(View.VISIBLE);
            ivBookEmptyList.setVisibility(View.INVISIBLE);
            tvBookEmptyList.setVisibility(View.INVISIBLE);
        }

        rvBookList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                //Save the last position of the recycler view
                lastPosition = layoutManager.findFirstCompletelyVisibleItemPosition();

                // The single column gives one first-visible index, so no minimum is taken as in
                // the grid; the value is saved on every scroll-state change while the settings
                // record exists.
                if (newDataModel != null) {

                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            newDataModel.set_newData_bookLastPosition(lastPosition);
                            realm.copyToRealmOrUpdate(newDataModel);
                        }
                    });
                }
            }
        });

        // The callback field is initialised with the fragment, before onCreateView runs, so it is
        // ready to attach here.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(rvBookList);

        return view;
    }

    /**
     * Only up and down drags are enabled, and the swipe directions are 0, so rows cannot be swiped
     * away.
     */
    private final ItemTouchHelper.SimpleCallback callback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
        // Called at each step while a book is dragged over another. Example: A, B, C, D at indices
        // 0 to 3, with B dragged from 1 onto D at 3. After renumbering, B has position 1 and D
        // position 3; the swap gives B 3 and D 1, so the stored order is A D C B. The first move
        // shows A C D B, and the second moves index 2, D, to 1, giving A D C B, which matches the
        // database.
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {

            sortBookPosition();

            //Get the database position of the dragged book
            int bookID = (int) viewHolder.itemView.getTag();
            // The row's view tag is cast to int and used as the book ID, so the dragged record is
            // found by identity rather than by index.
            final BookModel draggedBookModel = realm.where(BookModel.class).equalTo("_book_ID", bookID).findFirst();
            if (draggedBookModel != null) {
                draggedPosition = draggedBookModel.get_book_position();
            }

            //Get position dragged and dropped
            final int fromPosition = viewHolder.getAbsoluteAdapterPosition();
            // Absolute adapter indices: from is where the dragged row is now, to is the row it is
            // over.
            final int toPosition = target.getAbsoluteAdapterPosition();
            // This finds the book at the target by database position. It only works because
            // sortBookPosition just made positions match adapter positions.
            final BookModel droppedBookModel = realm.where(BookModel.class).equalTo("_book_position", toPosition).findFirst();
            if (droppedBookModel != null) {
                droppedPosition = droppedBookModel.get_book_position();
            }

            //Perform swap of the dragged and dropped book position on its database
            realm.executeTransaction(new Realm.Transaction() {
                // Both positions were read before either write, so the second transaction uses the
                // dragged book's old position even though the first has already changed that book.
                @Override
                public void execute(Realm realm) {
                    if (draggedBookModel != null) {
                        draggedBookModel.set_book_position(droppedPosition);
                        realm.copyToRealmOrUpdate(draggedBookModel);
                    }
                }
            });
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    if (droppedBookModel != null) {
                        droppedBookModel.set_book_position(draggedPosition);
                        realm.copyToRealmOrUpdate(droppedBookModel);
                    }
                }
            });

            //Set the display of the book
            bookAdapter.notifyItemMoved(fromPosition, toPosition); //Move those books on their position
            // The database swapped the two books, so the dropped book, now next to toPosition,
            // moves to fromPosition. For neighbours the two positions are equal and nothing moves.
            bookAdapter.notifyItemMoved(toPosition + Integer.signum(fromPosition - toPosition), fromPosition);
            // Rebinding both rows after the moves refreshes their content at their new indices.
            bookAdapter.notifyItemChanged(fromPosition); //Animate this position on the display
            bookAdapter.notifyItemChanged(toPosition);

            // Returning false means ItemTouchHelper does not call onMoved; the notify calls above
            // have already updated the adapter.
            return false;
        }

        // Swipe directions are 0 in the constructor, so this is never called.
        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

        }
    };

    //Sort the position of all books and assign increasing value to it
    private void sortBookPosition() {
        // Example: stored positions 0, 2, 5 become 0, 1, 2. Books sharing a position get distinct
        // consecutive values in the order the query returns them, so afterwards each stored
        // position equals the row's adapter index.
        List<BookModel> bookModelList = realm.where(BookModel.class)
                .sort("_book_position", Sort.ASCENDING).findAll();

        //Renumber the book positions in order
        positionCount = 0;
        for (final BookModel bookModel : bookModelList) {
            // Each book is committed in its own transaction, so an exception partway leaves the
            // earlier books renumbered and the later ones unchanged.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    bookModel.set_book_position(positionCount);
                    realm.copyToRealmOrUpdate(bookModel);
                }
            });
            positionCount++;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // After this, neither the adapter nor the drag and scroll callbacks may touch the database
        // through this instance.
        if (realm != null) {
            realm.close();
        }
    }
}
