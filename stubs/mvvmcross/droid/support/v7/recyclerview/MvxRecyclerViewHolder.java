// Stand-in for MvvmCross's Xamarin binding (not here): a plain RecyclerView view holder.
package mvvmcross.droid.support.v7.recyclerview;

public class MvxRecyclerViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
	public MvxRecyclerViewHolder (android.view.View itemView) { super (itemView); }
}
