/*
 * Shows a grid of color swatches for choosing the color of one plot of the current study, next to
 * a preview chart. The constructor finds the list and preview views and picks the palette by
 * screen orientation. It then reads the selected plot from the ChartDataHolder in the
 * application's data store and writes that plot's color index back into the holder. Tapping a
 * swatch stores its position in the holder, redraws the old and new swatches, and sends a
 * recolored copy of the plot to the preview. The adapter reads the holder's index on each bind, so
 * the holder is the state both sides share.
 */
package com.fenvetro.dxmarket.client.ui.quote.study.viewholder

import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvetro.dxmarket.studies.StudyPlot
import com.fenvetro.dxmarket.client.chart.indicator.IndicatorItem
import com.fenvetro.dxmarket.client.chart.model.AlternateColorPalette
import com.fenvetro.dxmarket.client.chart.model.ColorPalette
import com.fenvetro.dxmarket.client.chart.model.FixedGroupSource
import com.fenvetro.dxmarket.client.ui.generic.SimpleViewHolder
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener
import com.fenvetro.dxmarket.client.ui.generic.recycler.ColorTouchListener
import com.fenvetro.dxmarket.client.ui.misc.color.MultiColorView
import com.fenvetro.dxmarket.client.ui.quote.details.ChartDataHolder
import com.fenvetro.dxmarket.client.ui.quote.details.MockChartView
import com.fenvetro.dxmarket.client.util.ViewUtils
import com.fenvetro.dxmarket.resources.R
class StudyColorPaletteViewHolder(context: Context, resultView: View, listener: EventListener) : SimpleViewHolder(context, resultView, listener) {

    private val recyclerView : RecyclerView
    /**
     * Palette index of the plot's color when this holder was built. It never changes while the
     * user taps, so it marks the starting color while the check image follows the current choice.
     */
    private val selectedColorIndex : Int
    private val chartView : MockChartView

    init {
        val paletteSelector : RecyclerView
        val idpalette = R.id.colorPaletteList
        // Each required child is fetched by id and must have the expected type. A missing view
        // fails with the resource name and a wrong type fails with the found class name, so a
        // layout mismatch stops construction at once.
        val palettev = resultView.findViewById<View>(idpalette)
        if (palettev is RecyclerView) {
            paletteSelector = palettev
        } else {
            if (palettev == null) {
                throw RuntimeException("View not found! " + resultView.context.resources.getResourceName(idpalette))
            } else {
                throw RuntimeException("Wrong id. Found: " + palettev.javaClass.canonicalName)
            }
        }
        this.recyclerView = paletteSelector
        val chartView : MockChartView
        val idchart = R.id.mockChartView
        val chartv = resultView.findViewById<View>(idchart)
        if (chartv is MockChartView) {
            chartView = chartv
        } else {
            if (chartv == null) {
                throw RuntimeException("View not found! " + resultView.context.resources.getResourceName(idchart))
            } else {
                throw RuntimeException("Wrong id. Found: " + chartv.javaClass.canonicalName)
            }
        }
        this.chartView = chartView

        val palette : ColorPalette
        // The palette is chosen only here: landscape gets AlternateColorPalette, and every other
        // orientation value, undefined included, gets ColorPalette.
        val orientation = dashboardApplication.resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            palette = AlternateColorPalette()
        } else {
            palette = ColorPalette()
        }

        val model = dashboardApplication.dataStore.get(ChartDataHolder::class.java)
        val series = model.getIndicator().series
        val studyPlot = series.getPlot(model.selectedPlotIndex)
        // The stored color code is turned into a palette color and then into its index, which the
        // adapter compares with item positions. The same index goes into the holder so the check
        // mark starts on the current color.
        selectedColorIndex = palette.indexOfColor(palette.colorForCode(studyPlot.color))
        model.setSelectedStudyPlotColorIndex(selectedColorIndex)

        val indicatorItem : IndicatorItem = model.getIndicator()
        chartView.setStudyDescription(indicatorItem.series);

        recyclerView.setHasFixedSize(true)
        // selectedColorIndex is already assigned at this point, and the inner adapter reads it in
        // every bind.
        recyclerView.adapter = PaletteAdapter(palette)
        // One grid column per slot, so the getItemCount total fills offsetCount rows. For example,
        // 8 slots and 4 offsets give 32 swatches in 8 columns and 4 rows.
        recyclerView.layoutManager = GridLayoutManager(context, palette.slotCount)
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // The same spacing is applied on all four sides, so two neighbouring swatches end
                // up twice the spacing apart: 4 px gives an 8 px gap between them and 4 px at the
                // grid's edge.
                val space = context.resources.getDimensionPixelOffset(R.dimen.colorPaletteSpacing)
                outRect.set(space, space, space, space)
            }
        })
        recyclerView.addOnItemTouchListener(ColorTouchListener(context, object : ColorTouchListener.OnColorSelectedListener {
            override fun onColorSelected(holder: RecyclerView.ViewHolder, position: Int) {
                // The previous index must be read before the holder is updated. Otherwise both
                // notifications would target the new position and the old check mark would stay
                // drawn.
                val plotColorIndex = model.getSelectedPlotColorIndex()
                model.setSelectedStudyPlotColorIndex(position)
                // Redraw both the previously and the newly selected swatch
                recyclerView.adapter!!.notifyItemChanged(plotColorIndex)
                recyclerView.adapter!!.notifyItemChanged(position)
                val color = palette.codeForSlot(position)
                val plotIndex = model.getSelectedPlotIndex()

                val indicatorItem : IndicatorItem = model.getIndicator();
                // The plot is cloned and the clone is recolored, so this handler passes the new
                // color only to the preview and does not set it on the plot in the indicator's
                // series.
                val changedPlot = indicatorItem.series.getPlot(plotIndex).clone() as StudyPlot;
                changedPlot.setColor(color)
                chartView.setValues(changedPlot, plotIndex);
            }
        }))
    }

    private inner class PaletteAdapter(private val palette: ColorPalette) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val inflater: LayoutInflater

        init {
            inflater = LayoutInflater.from(context)
            setHasStableIds(true)
        }

        override fun getItemCount(): Int {
            // One item per slot and offset pair, matching the grid's column count times its row
            // count.
            return palette.slotCount * palette.offsetCount
        }

        override fun getItemId(position: Int): Long {
            // Stable ids are the slot's color code, and onBindViewHolder turns that id back into
            // the color it draws.
            return palette.codeForSlot(position).toLong()
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val colorHolder = holder as ColorViewHolder
            colorHolder.colorView.setAdapter(FixedGroupSource(palette.colorForCode(getItemId(position).toInt())))
            // The selection marker stays on the color the plot had when the holder was built.
            ViewUtils.setVisible(colorHolder.selectionView, position == selectedColorIndex)
            val model = dashboardApplication.dataStore.get(ChartDataHolder::class.java)
            // The check image follows the holder's current index, which onColorSelected updates
            // before it asks for a redraw.
            ViewUtils.setVisible(colorHolder.imageView, model.getSelectedPlotColorIndex() == position)
        }

        override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = inflater.inflate(R.layout.colorItem, group, false)
            return ColorViewHolder(view)
        }

        private inner class ColorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            val colorView: MultiColorView
            val imageView : ImageView
            val selectionView: View

            init {
                // The same fetch-and-check pattern as in the outer constructor, applied here to
                // the swatch, its check image and its selection marker.
                val colorv : MultiColorView
                val idcolor = R.id.colorView
                val colorsubv = itemView.findViewById<View>(idcolor)
                if (colorsubv is MultiColorView) {
                    colorv = colorsubv
                } else {
                    if (colorsubv == null) {
                        throw RuntimeException("View not found! " + itemView.context.resources.getResourceName(idcolor))
                    } else {
                        throw RuntimeException("Wrong id. Found: " + colorsubv.javaClass.canonicalName)
                    }
                }
                this.colorView = colorv
                val imagev : ImageView
                val idimage = R.id.colorCheckImage
                val imagesubv = itemView.findViewById<View>(idimage)
                if (imagesubv is ImageView) {
                    imagev = imagesubv
                } else {
                    if (imagesubv == null) {
                        throw RuntimeException("View not found! " + itemView.context.resources.getResourceName(idimage))
                    } else {
                        throw RuntimeException("Wrong id. Found: " + imagesubv.javaClass.canonicalName)
                    }
                }
                this.imageView = imagev
                val selectionv : View
                val idSelection = R.id.colorSelection
                val selectionsubv = itemView.findViewById<View>(idSelection)
                if (selectionsubv is View) {
                    selectionv = selectionsubv
                } else {
                    if (selectionsubv == null) {
                        throw RuntimeException("View not found! " + itemView.context.resources.getResourceName(idSelection))
                    } else {
                        throw RuntimeException("Wrong id. Found: " + selectionsubv.javaClass.canonicalName)
                    }
                }
                this.selectionView = selectionv
            }
        }
    }
}
