/*
 * Represents a tree of vehicle spec entries, each with an optional name and interchange number,
 * and parcels the whole tree in one pass. Nodes are written depth-first: each node is followed by
 * its child count and then its children. The creator rebuilds the tree by recursing in that same
 * order.
 */
package app.garage

import android.os.Parcel
import android.os.Parcelable

data class VehicleSpecTreeNode(
    val name: String?,
    val interchangeNumber: String?,
    val children: ArrayList<VehicleSpecTreeNode>
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(interchangeNumber)
        // The count tells the reader how many nested nodes follow; a leaf writes 0, which ends its
        // subtree.
        dest.writeInt(children.size)
        children.forEach {
            it.writeToParcel(dest, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<VehicleSpecTreeNode> =
            VehicleSpecTreeNodeCreator()
    }

    private class VehicleSpecTreeNodeCreator : Parcelable.Creator<VehicleSpecTreeNode> {

        override fun createFromParcel(src: Parcel): VehicleSpecTreeNode {

            val name = src.readString()
            val interchangeNumber = src.readString()
            val size = src.readInt()
            val children = ArrayList<VehicleSpecTreeNode>(size)
            for (i in 0 until size) {
                children.add(createFromParcel(src))
            }
            return VehicleSpecTreeNode(name, interchangeNumber, children)
        }

        override fun newArray(size: Int): Array<VehicleSpecTreeNode?> {
            return arrayOfNulls(size)
        }
    }
}
