/*
 * Turns a fixed list of bitmaps into ViewPager2 pages, one page per bitmap. Each page is inflated
 * from the pager item layout and shows its image in a rounded image view.
 */
package app.adapter

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.sylelix.pullnsave.R
import com.makeramen.roundedimageview.RoundedImageView

class ImagePagerAdapter(private val images: List<Bitmap>, pager: ViewPager2) : RecyclerView.Adapter<ImagePagerAdapter.ImageViewHolder>() {

    inner class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: RoundedImageView = view.findViewById(R.id.imageSlide)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        // The position indexes the list directly, so page order and count match the list given to
        // the constructor.
        holder.imageView.setImageBitmap(images[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        return ImageViewHolder(
            LayoutInflater.from(parent.context)
            .inflate(R.layout.view_pager_item_container, parent, false))
    }

    override fun getItemCount(): Int {
        return images.size
    }
}
