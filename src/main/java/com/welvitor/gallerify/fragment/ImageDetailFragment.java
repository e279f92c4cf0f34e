/*
 * Shows one Record's image file with pinch zoom. newInstance stores the record in the arguments.
 * onActivityCreated reads it back and has Picasso load the file named by its key into the image
 * view. After a successful load, LoadCallback attaches a PhotoViewAttacher that carries the tap
 * listener, and onDestroyView releases any attacher.
 */
package com.welvitor.gallerify.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welvitor.gallerify.R;
import com.welvitor.gallerify.model.Record;
import com.squareup.picasso.Picasso;

import java.io.File;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageDetailFragment extends Fragment {

    private Record imageDetail;
    ImageView imageView;
    PhotoViewAttacher attacher;
    /**
     * Set in onDestroyView so a late Picasso callback does not build an attacher on a destroyed
     * view, and cleared in onCreateView for the new one.
     */
    boolean destroyed;

    PhotoViewAttacher.OnViewTapListener tapListener = new TapListener(this);

    private void loadImage() {

        imageView = (ImageView) getView().findViewById(R.id.image_detail_image_view);

        // The record's key serves as a local file path.
        File srcFile = new File(imageDetail.key);

        Picasso.with(getActivity()).load(srcFile).into(imageView, new LoadCallback(this));

    }

    public Record getImageDetail() {
        // Reads the arguments directly rather than the imageDetail field, so it works before
        // onActivityCreated has run.
        return (Record) getArguments().getSerializable("EXTRA_IMAGE_DETAIL");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        imageDetail = (Record) getArguments().getSerializable("EXTRA_IMAGE_DETAIL");
        loadImage();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        destroyed = false;
        return inflater.inflate(R.layout.fragment_image_detail, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyed = true;
        if (attacher != null) {
            attacher.cleanup();
        }
    }

    public static ImageDetailFragment newInstance(Record imageDetail) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_IMAGE_DETAIL", imageDetail);
        fragment.setArguments(args);
        return fragment;
    }


}
