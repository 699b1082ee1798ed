// Stand-in for the LastAdapter library (com.github.nitrico:lastadapter), which no reachable registry
// serves: only the members Scena calls.
package com.github.nitrico.lastadapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableList
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

class Holder<B : ViewDataBinding>(val binding: B) : RecyclerView.ViewHolder(binding.root)

/** A row kind: its layout and the callbacks that get the row's holder. */
class Type<B : ViewDataBinding>(val layout: Int) {
    var click: ((Holder<B>) -> Unit)? = null
    var longClick: ((Holder<B>) -> Unit)? = null
    var recycle: ((Holder<B>) -> Unit)? = null

    fun onClick(f: (Holder<B>) -> Unit) = apply { click = f }
    fun onLongClick(f: (Holder<B>) -> Unit) = apply { longClick = f }
    fun onRecycle(f: (Holder<B>) -> Unit) = apply { recycle = f }
}

/** Binds each item of [list] to [variable] of the layout mapped to the item's class. */
class LastAdapter(private val list: List<Any>, private val variable: Int) :
    RecyclerView.Adapter<Holder<ViewDataBinding>>() {

    private val classes = ArrayList<Class<*>>()
    private val types = ArrayList<Type<ViewDataBinding>>()
    private var attached = 0

    @Suppress("UNCHECKED_CAST")
    fun map(clazz: Class<*>, type: Type<*>): LastAdapter {
        classes.add(clazz)
        types.add(type as Type<ViewDataBinding>)
        return this
    }

    inline fun <reified T : Any> map(type: Type<*>) = map(T::class.java, type)

    inline fun <reified T : Any, B : ViewDataBinding> map(layout: Int, noinline block: Type<B>.() -> Unit = {}) =
        map(T::class.java, Type<B>(layout).apply(block))

    fun into(recyclerView: RecyclerView): LastAdapter {
        recyclerView.adapter = this
        return this
    }

    override fun getItemCount() = list.size

    override fun getItemViewType(position: Int): Int {
        val item = list[position]
        val index = classes.indexOf(item.javaClass)
        return if (index >= 0) index else classes.indexOfFirst { it.isInstance(item) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder<ViewDataBinding> {
        val type = types[viewType]
        val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), type.layout, parent, false)
        val holder = Holder(binding)
        type.click?.let { f -> binding.root.setOnClickListener { f(holder) } }
        type.longClick?.let { f -> binding.root.setOnLongClickListener { f(holder); true } }
        return holder
    }

    override fun onBindViewHolder(holder: Holder<ViewDataBinding>, position: Int) {
        holder.binding.setVariable(variable, list[position])
        holder.binding.executePendingBindings()
    }

    override fun onViewRecycled(holder: Holder<ViewDataBinding>) {
        types[holder.itemViewType].recycle?.invoke(holder)
    }

    private val callback = object : ObservableList.OnListChangedCallback<ObservableList<Any>>() {
        override fun onChanged(sender: ObservableList<Any>) = notifyDataSetChanged()
        override fun onItemRangeChanged(sender: ObservableList<Any>, start: Int, count: Int) =
            notifyItemRangeChanged(start, count)
        override fun onItemRangeInserted(sender: ObservableList<Any>, start: Int, count: Int) =
            notifyItemRangeInserted(start, count)
        override fun onItemRangeMoved(sender: ObservableList<Any>, from: Int, to: Int, count: Int) =
            notifyDataSetChanged()
        override fun onItemRangeRemoved(sender: ObservableList<Any>, start: Int, count: Int) =
            notifyItemRangeRemoved(start, count)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        if (attached++ == 0 && list is ObservableList<*>) (list as ObservableList<Any>).addOnListChangedCallback(callback)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        if (--attached == 0 && list is ObservableList<*>) (list as ObservableList<Any>).removeOnListChangedCallback(callback)
    }
}
