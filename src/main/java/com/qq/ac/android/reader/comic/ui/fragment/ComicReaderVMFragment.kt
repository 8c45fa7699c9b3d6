/*
 * Shared base for comic reader fragments: it reads a ComicIdentity from the fragment arguments and
 * lazily gets both reader view models from the host activity. The secondary model comes from the
 * activity's ViewModelProvider keyed by comicId, so fragments of one activity share one instance
 * per comic. Any view cache is cleared when the view is destroyed.
 */
package com.qq.ac.android.reader.comic.ui.fragment

import androidx.lifecycle.ViewModelProvider
import com.qq.ac.android.reader.comic.data.ComicIdentity
import com.qq.ac.android.reader.comic.util.ComicReaderListener
import com.qq.ac.android.reader.comic.viewmodel.ComicReaderViewModel
import com.qq.ac.android.reader.comic.viewmodel.SecondaryViewModel

abstract class ComicReaderVMFragment : BaseFragment() {
    lateinit var comicReaderListener: ComicReaderListener

    val comicIdentity: ComicIdentity by lazy {
        // A missing argument fails this non-null cast on first access.
        arguments?.get("comic_identity") as ComicIdentity
    }

    val mViewModel: ComicReaderViewModel by lazy {
        ComicReaderViewModel.getInstance(comicIdentity, requireActivity())
    }
    val comicReaderViewModel: ComicReaderViewModel get() = mViewModel

    val mSecondaryViewModel: SecondaryViewModel by lazy {
        ViewModelProvider(requireActivity())
            .get(comicIdentity.comicId, SecondaryViewModel::class.java)
    }
    val secondaryViewModel: SecondaryViewModel get() = mSecondaryViewModel

    var viewCache: HashMap<Any, Any>? = null

    override fun clearCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }
}
