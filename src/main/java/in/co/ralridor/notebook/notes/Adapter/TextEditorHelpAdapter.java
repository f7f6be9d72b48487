/*
 * Supplies a ViewPager with help screenshots, one page per drawable in screenShot_images.
 * instantiateItem inflates slidelayout_text_editor_help, sets that page's image, adds the view to
 * the container and returns the view itself as the page key. Because the key is the view,
 * isViewFromObject compares by identity and destroyItem removes the same object.
 */
package in.co.ralridor.notebook.notes.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import in.co.ralridor.notebook.notes.R;

public class TextEditorHelpAdapter extends PagerAdapter {
    //activity to get inflater
    private final Activity activity;

    //image
    public int[] screenShot_images = new int[]{
            R.mipmap.chapter_note1,
            R.mipmap.chapter_note2,
            R.mipmap.chapter_note3,
            R.mipmap.chapter_note4,
    };

    public TextEditorHelpAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return screenShot_images.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return object == view;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.slidelayout_text_editor_help, container, false);

        ImageView imageView = view.findViewById(R.id.iv_textEditorHelpSlideScreen);
        // The pager asks only for positions below getCount(), so the index stays within the array.
        imageView.setImageResource(screenShot_images[position]);

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast requires the slide layout's root to be a LinearLayout; any other root type
        // would throw ClassCastException here.
        container.removeView((LinearLayout) object);
    }


}
