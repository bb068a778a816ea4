package com.fenvetro.dxmarket.client.ui.comments.image.viewer;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The images of the image viewer ("screen_image_viewer"): the full image URLs of the comment
 * whose thumbnail was tapped, and the page to show first.
 */
public class ImageViewerPagerViewModel extends ViewModel {
    private final List<String> imageUrls = new ArrayList<>();
    private final MutableLiveData<Integer> currentPagerPosition = new MutableLiveData<>();

    public void setImageUrls(List<String> urls) {
        imageUrls.clear();
        imageUrls.addAll(urls);
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public MutableLiveData<Integer> getCurrentPagerPosition() {
        return currentPagerPosition;
    }
}
