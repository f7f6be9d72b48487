/*
 * Shows every stored book in a two-column staggered grid, sorted by stored position, and colours
 * the screen from the night-mode setting plus the saved theme. One Realm instance is opened when
 * the view is created and shared with the adapter and the scroll listener, then closed when the
 * view is destroyed. On each scroll-state change the first fully visible index is written back to
 * the settings record, and the grid scrolls back to that saved index the next time it is built.
 * The add button opens the book editor and finishes the host activity.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.co.ralridor.notebook.notes.Activity.AddBookActivity;
import in.co.ralridor.notebook.notes.Adapter.BookAdapter;
import in.co.ralridor.notebook.notes.Model.BookModel;
import in.co.ralridor.notebook.notes.Model.NewDataModel;
import in.co.ralridor.notebook.notes.R;

import io.realm.Realm;
import io.realm.Sort;

import java.util.List;

public class BookGridViewFragment extends Fragment {

    /**
     * Opened in onCreateView and closed in onDestroyView; the adapter and the scroll listener use
     * this same instance, so they may only touch it while the view exists.
     */
    private Realm realm;
    /**
     * Stays 0 when no settings record exists, which selects the light palette below.
     */
    private int selectedTheme;
    /**
     * Loaded from the settings record and rewritten on scroll; 0 when nothing was saved, which
     * leaves the grid at the top.
     */
    private int lastPosition;

    public BookGridViewFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_book_grid_view, container, false);

        realm = Realm.getDefaultInstance();

        FrameLayout flBookGrid = view.findViewById(R.id.fl_bookGrid);
        FloatingActionButton fabAddGrid = view.findViewById(R.id.fab_bookAddGrid);
        RecyclerView rvBookGrid = view.findViewById(R.id.rv_bookGrid);
        ImageView ivBookEmptyGrid = view.findViewById(R.id.iv_bookEmptyGrid);
        TextView tvBookEmptyGrid = view.findViewById(R.id.tv_bookEmptyGrid);


        // ID 0 selects the settings record; when it is null, theme and scroll index keep their
        // defaults and the scroll listener never saves.
        final NewDataModel newDataModel = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();

        if (newDataModel != null) {
            selectedTheme = newDataModel.get_newData_selectedTheme();
            lastPosition = newDataModel.get_newData_bookLastPosition();
        }

        // Masking keeps only the night bits, so the value is YES, NO or undefined; when undefined,
        // neither branch below runs and the layout's own colours stay.
        int nightModeFlags = this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {

            flBookGrid.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));
            tvBookEmptyGrid.setTextColor(getResources().getColor(R.color.night_backbutton_darker_variation_color, null));
            ivBookEmptyGrid.setColorFilter(getResources().getColor(R.color.night_backbutton_darker_variation_color, null));
            fabAddGrid.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_today_dark_color, null));
        }

        // Outside night mode the saved theme picks the palette; a value other than 0, 1 or 2
        // leaves the layout colours unchanged.
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {

            //Theme Light
            if (selectedTheme == 0) {

                flBookGrid.setBackgroundColor(getResources().getColor(R.color.app_main_activity_color, null));
                tvBookEmptyGrid.setTextColor(getResources().getColor(R.color.app_monthtask_activity_pressed_dark_color, null));
                ivBookEmptyGrid.setColorFilter(getResources().getColor(R.color.app_monthtask_activity_pressed_dark_color, null));
                fabAddGrid.setBackgroundTintList(getResources().getColorStateList(R.color.app_primary_variant_color, null));
            }

            //Theme Cerulean Sky
            if (selectedTheme == 1) {
                flBookGrid.setBackgroundColor(getResources().getColor(R.color.cerulean_main_activity_color, null));
                tvBookEmptyGrid.setTextColor(getResources().getColor(R.color.cerulean_monthtask_activity_stroke_color, null));
                ivBookEmptyGrid.setColorFilter(getResources().getColor(R.color.cerulean_monthtask_activity_stroke_color, null));
                fabAddGrid.setBackgroundTintList(getResources().getColorStateList(R.color.cerulean_fab_color, null));
            }

            //Theme Night
            if (selectedTheme == 2) {

                flBookGrid.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));
                tvBookEmptyGrid.setTextColor(getResources().getColor(R.color.night_backbutton_darker_variation_color, null));
                ivBookEmptyGrid.setColorFilter(getResources().getColor(R.color.night_backbutton_darker_variation_color, null));
                fabAddGrid.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_today_dark_color, null));
            }
        }


        fabAddGrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent fabAddBookIntent = new Intent(getActivity(), AddBookActivity.class);
                startActivity(fabAddBookIntent);
                // Finishing the host activity keeps it off the back stack beneath the editor.
                requireActivity().finish();
            }
        });

        // Columns of differing height mean each span has its own first visible item, so the scroll
        // listener asks for one index per span.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvBookGrid.setLayoutManager(layoutManager);

        // Sorting by stored position makes the grid follow the _book_position values that the list
        // view renumbers and swaps when books are dragged.
        List<BookModel> bookModelList = realm.where(BookModel.class)
                .sort("_book_position", Sort.ASCENDING).findAll();

        BookAdapter bookAdapter = new BookAdapter(bookModelList, getActivity(), realm, fabAddGrid, rvBookGrid, tvBookEmptyGrid, ivBookEmptyGrid);
        rvBookGrid.setAdapter(bookAdapter);

        rvBookGrid.scrollToPosition(lastPosition);

        // INVISIBLE hides a view but keeps its space in the layout.
        if (bookModelList.isEmpty()) {
            rvBookGrid.setVisibility(View.INVISIBLE);
            ivBookEmptyGrid.setVisibility(View.VISIBLE);
            tvBookEmptyGrid.setVisibility(View.VISIBLE);
        } else {
            rvBookGrid.setVisibility(View.VISIBLE);
            ivBookEmptyGrid.setVisibility(View.INVISIBLE);
            tvBookEmptyGrid.setVisibility(View.INVISIBLE);
        }


        rvBookGrid.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                //Save the last position of the recycler view
                int[] positions = layoutManager.findFirstCompletelyVisibleItemPositions(null);
                // With two spans the call returns two indices, e.g. {4, 3} when the right column's
                // item 3 sits higher; the loop keeps 3, so a later restore shows every item either
                // column had fully in view.
                int minPositions = positions[0];
                for (int position :
                        positions) {

                    if (minPositions > position) minPositions = position;
                }
                lastPosition = minPositions;

                // This runs on every scroll-state change, not only when scrolling stops, so one
                // gesture can write the index more than once.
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

        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (realm != null) {
            realm.close();
        }
    }
}
