/*
 * Builds the comic reader's shared view model from a ComicIdentity fixed at construction.
 */
package com.qq.ac.android.reader.comic.viewmodel;

import androidx.lifecycle.ViewModel;

import com.qq.ac.android.jectpack.viewmodel.ShareViewModel;
import com.qq.ac.android.jectpack.viewmodel.ShareViewModelFactory;
import com.qq.ac.android.reader.comic.data.ComicIdentity;

public final class ComicViewModelFactory extends ShareViewModelFactory {
    public final ComicIdentity comicIdentity;

    public ComicViewModelFactory(ComicIdentity comicIdentity) {
        this.comicIdentity = comicIdentity;
    }

    @Override
    public <T extends ViewModel> ShareViewModel instantiate(Class<T> modelClass) {
        // The requested modelClass is ignored, so every call returns a new ComicReaderViewModel
        // for the same stored identity.
        return new ComicReaderViewModel(comicIdentity);
    }
}
