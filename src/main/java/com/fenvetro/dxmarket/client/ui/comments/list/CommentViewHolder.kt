/*
 * Binds a Comment to a list row. The row shows the author (own comments get a fixed label), the
 * text, a smart-formatted time and a platform badge styled from theme attributes. The row
 * background is picked by ownership. Attachments are shown as a thumbnail list. bind stores the
 * full-size attachment URLs in attachmentUrls, and onImageClick hands them, together with the
 * tapped index, to the ImageViewerPagerViewModel from the app's data store before notifying the
 * comments tab view model.
 */
package com.fenvetro.dxmarket.client.ui.comments.list

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvetro.dxmarket.comments.Comment
import com.fenvetro.dxmarket.comments.CommentAttachment
import com.fenvetro.dxmarket.model.common.PlatformType
import com.fenvetro.dxmarket.client.ui.comments.CommentsTabViewModel
import com.fenvetro.dxmarket.client.ui.comments.image.viewer.ImageViewerPagerViewModel
import com.fenvetro.dxmarket.client.ui.generic.list.sections.SimpleSectionedItems
import com.fenvetro.dxmarket.client.ui.generic.holder.BaseViewHolder
import com.fenvetro.dxmarket.client.util.ThemeResources
import com.fenvetro.dxmarket.client.util.format.ValueFormatter
import com.fenvetro.dxmarket.resources.R
class CommentViewHolder protected constructor(itemView: View) : BaseViewHolder<Comment>(itemView), OnImageClickListener {
    private lateinit var authorView: TextView
    private lateinit var messageView: TextView
    private lateinit var dateView: TextView
    private lateinit var statusView: TextView
    private lateinit var attachmentAdapter: CommentImagesAdapter
    private lateinit var attachmentsList: RecyclerView
    /**
     * Full-size URLs in the same order as the thumbnails, so a tapped thumbnail index selects the
     * matching image. It is only reassigned when the bound comment has attachments.
     */
    private lateinit var attachmentUrls: List<String?>
    private lateinit var dateFormatter: ValueFormatter
    private lateinit var viewModel: CommentsTabViewModel
    override fun onImageClick(i: Int) {
        val imageViewerPagerViewModel: ImageViewerPagerViewModel = getApp().getDataStore().getViewModel(ImageViewerPagerViewModel::class.java)
        // The URL list is set before the pager position, so position i refers to the list just
        // stored. For example, a tap on the third thumbnail passes i = 2 into a three-URL list.
        imageViewerPagerViewModel.setImageUrls(attachmentUrls)
        imageViewerPagerViewModel.currentPagerPosition.setValue(i)
        // The tab view model is told last, after the pager view model already holds the URLs and
        // position.
        viewModel.handleImageClick()
    }

    override fun bind(item: Comment, position: Int) {
        authorView.setText(if (item.isOwn()) getString(R.string.comments_tab_own_comment_author) else item.getUsername())
        messageView.setText(item.getComment())
        dateView.setText(dateFormatter.formatDateSmart(item.getTime()))
        // The if-expression styles the badge as a side effect and yields the label. Every platform
        // other than ANDROID gets the iOS colours and text.
        statusView.setText(if (item.getPlatformType() == PlatformType.ANDROID) {
            statusView.setBackgroundColor(ThemeResources.getColorAttr(getContext(), R.attr.commentStatusAndroidStatusBackground))
            statusView.setTextColor(ThemeResources.getColorAttr(getContext(), R.attr.commentStatusAndroidStatusTextColor))
            getString(R.string.comments_tab_platform_android)
        } else {
            statusView.setBackgroundColor(ThemeResources.getColorAttr(getContext(), R.attr.commentStatusIosStatusBackground))
            statusView.setTextColor(ThemeResources.getColorAttr(getContext(), R.attr.commentStatusIosStatusTextColor))
            getString(R.string.comments_tab_platform_ios)
        })
        // The theme attribute is first resolved to a drawable resource id; own comments use
        // ownCommentRowBackground, all others commentRowBackground.
        itemView.setBackground(getDrawable(ThemeResources.getAttrResourceId(getContext(), if (item.isOwn()) R.attr.ownCommentRowBackground else R.attr.commentRowBackground)))
        // With no attachments the list is only hidden, and attachmentUrls keeps whatever the last
        // comment with attachments set.
        if (item.getAttachments().size > 0) {
            // Each attachment is cast; any element that is not a CommentAttachment throws
            // ClassCastException.
            val attachments: List<CommentAttachment> = item.getAttachments().map { it as CommentAttachment }
            val thumbnailImages: List<String?> = attachments.map { attachment -> attachment.getPreviewImageUrl() }
            attachmentUrls = attachments.map { attachment -> attachment.getImageUrl() }
            attachmentAdapter.setItems(SimpleSectionedItems<CharSequence?>(thumbnailImages))
            // The items are replaced wholesale, so the whole adapter is refreshed instead of
            // single positions.
            attachmentAdapter.notifyDataSetChanged()
            attachmentsList.setVisibility(View.VISIBLE)
        } else {
            attachmentsList.setVisibility(View.GONE)
        }
    }
}
