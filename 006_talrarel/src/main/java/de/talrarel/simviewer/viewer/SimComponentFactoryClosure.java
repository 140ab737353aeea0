/*
 * A Gantt layer container that works out the time range its visible timeline layers cover, zooms
 * the dateline onto that range with an animation, chooses which system layers are drawn below or
 * above the timeline objects, and scrolls its viewport when the cursor nears an edge.
 * showAllObjects depends on getTimeSpanUsed and then hands the start and target spans to
 * AnimateZoomTarget, which an Animator drives frame by frame. The lower and upper layer lists use
 * complementary conditions, so the grid layer lands in exactly one of them, and the row layer in
 * at most one.
 */
package de.talrarel.simviewer.viewer;

import com.dlsc.flexgantt.model.ITimeSpan;
import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.dateline.DatelineModelException;
import com.dlsc.flexgantt.model.gantt.IGanttChartModel;
import com.dlsc.flexgantt.model.gantt.ILayer;
import com.dlsc.flexgantt.swing.AbstractGanttChart;
import com.dlsc.flexgantt.swing.layer.AbstractLayer;
import com.dlsc.flexgantt.swing.layer.ILayerFactory;
import com.dlsc.flexgantt.swing.layer.LayerContainer;
import com.dlsc.flexgantt.swing.layer.system.AbstractSystemLayer;
import com.dlsc.flexgantt.swing.layer.system.ActionLayer;
import com.dlsc.flexgantt.swing.layer.system.BackgroundLayer;
import com.dlsc.flexgantt.swing.layer.system.CalendarLayer;
import com.dlsc.flexgantt.swing.layer.system.CrosshairLayer;
import com.dlsc.flexgantt.swing.layer.system.DatelineLayer;
import com.dlsc.flexgantt.swing.layer.system.DragLayer;
import com.dlsc.flexgantt.swing.layer.system.DropShadowLayer;
import com.dlsc.flexgantt.swing.layer.system.EditingLayer;
import com.dlsc.flexgantt.swing.layer.system.EventlineLayer;
import com.dlsc.flexgantt.swing.layer.system.GridLayer;
import com.dlsc.flexgantt.swing.layer.system.LabelLayer;
import com.dlsc.flexgantt.swing.layer.system.LassoLayer;
import com.dlsc.flexgantt.swing.layer.system.LinkLayer;
import com.dlsc.flexgantt.swing.layer.system.PopupLayer;
import com.dlsc.flexgantt.swing.layer.system.RelationshipLayer;
import com.dlsc.flexgantt.swing.layer.system.RowLayer;
import com.dlsc.flexgantt.swing.layer.system.SelectionLayer;
import com.dlsc.flexgantt.swing.layer.system.SpreadsheetLayer;
import com.dlsc.flexgantt.swing.layer.system.TimeNowLayer;
import com.dlsc.flexgantt.swing.layer.timeline.TimelineObjectLayer;
import com.dlsc.flexgantt.swing.treetable.TreeTable;

import de.talrarel.settings.AppSettings;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.views.bde.SimBdeModel;
import de.talrarel.simviewer.views.eff.SimEffRessModel;
import de.talrarel.simviewer.views.job.SimJobModel;
import de.talrarel.simviewer.views.res.SimRessModel;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.TimingTargetAdapter;

class SimComponentFactoryClosure extends LayerContainer
{

    final SimComponentFactory factory;
    
    /**
     * Passes the chart, model, tree table and layer factory unchanged to LayerContainer and keeps
     * the factory in a final field.
     */
    SimComponentFactoryClosure(SimComponentFactory factory, AbstractGanttChart ganttChart, IGanttChartModel ganttChartModel, TreeTable treeTable, ILayerFactory layerFactory)
    {
        super(ganttChart, ganttChartModel, treeTable, layerFactory);
        this.factory = factory;
    }

    
    /**
     * Builds the union of the used spans of the visible timeline layers and returns
     * TimeSpan.UNDEFINED when no layer contributes a defined span.
     */
    @Override
    public ITimeSpan getTimeSpanUsed()
    {
        ITimeSpan result = TimeSpan.UNDEFINED;
        // build list of visible timeline layers which must be used for timespan
        List<AbstractLayer> timelineLayers = new ArrayList<AbstractLayer>();
        for (ILayer layer : getVisibleLayers())
        {
            // These selection, capacity-change, threshold, project and zone layers are skipped, so
            // their content can never widen the range that showAllObjects zooms to.
            if (layer.equals(SimJobModel.JOB_SELECTION_LAYER) || 
                layer.equals(SimRessModel.RESS_KAPACHANGE_LAYER) || 
                layer.equals(SimEffRessModel.EFF_THRESHOLD_LAYER) || 
                layer.equals(SimRessModel.RESS_PROJECT_LAYER) || 
                layer.equals(SimJobModel.JOB_ZONE_LAYER) || 
                layer.equals(SimBdeModel.JOB_ZONE_LAYER))
            {
                continue;
            }
            TimelineObjectLayer timelineLayer = getTimelineObjectLayer(layer);
            // The timeline layer's own visibility is checked as well as the layer's presence in
            // getVisibleLayers, and both must hold.
            if (timelineLayer.isVisible())
            {
                timelineLayers.add(timelineLayer);
            }
        }
        for (AbstractLayer timelineLayer : timelineLayers)
        {
            // for every layer, get its timespanused. if layer has no timespan used or timespan undefined, skip it
            ITimeSpan ts = timelineLayer.getTimeSpanUsed();
            // Layers that report null or an undefined span are ignored rather than collapsing the
            // union.
            if (ts != null && !ts.isUndefined())
            {
                // The first defined span seeds the result, so union is only ever called between
                // two defined spans.
                if (result.isUndefined())
                {
                    result = ts;
                }
                else
                {
                    result = result.union(ts);
                }
            }
        }
        // A zero-length result is widened by one time unit on each side, so a single point at 1000
        // becomes 999 to 1001 and zooming always gets a non-empty range.
        if (!result.isUndefined() && result.getStartTime() == result.getEndTime())
        {
            long newStart = result.getStartTime() - 1;
            long newEnd = result.getEndTime() + 1;
            result = new com.dlsc.flexgantt.model.TimeSpan(newStart, newEnd);
        }
        return result;
    }


    @Override
    public void showAllObjects()
    {
        // When no layer has a defined span there is nothing to zoom to, and the dateline is left
        // untouched.
        ITimeSpan used = getTimeSpanUsed();
        if (used.isUndefined())
        {
            // nothing will be shown
            return;
        }
        else
        {            
            // The dateline's total span is first extended to include the used span, so the
            // animated target lies inside the range the dateline covers.
            ITimeSpan datelineTimeSpan = this.getDateline().getModel().getTimeSpan();
            this.getDateline().setTimeSpan(datelineTimeSpan.union(used));
            ITimeSpan visible = this.getDateline().getVisibleTimeSpan();
            // The animation runs from the currently visible span to the used span over the
            // dateline's configured animation duration.
            AnimateZoomTarget target = new AnimateZoomTarget(visible, used);
            Animator anim = new Animator(this.getDateline().getAnimationDuration(), target);
            anim.start();
        }
    }
    
    @Override
    protected List<Class<? extends AbstractSystemLayer>> getTypesOfLowerSystemLayers()
    {
        List<Class<? extends AbstractSystemLayer>> result = new ArrayList<Class<? extends AbstractSystemLayer>>();
        
        result.add(RelationshipLayer.class);
        // LinkLayer und EventlineLayer zusammen behandeln oder getrennt?
        result.add(LinkLayer.class);
        
        // The grid goes here only when vertical lines are not on top, and the upper list tests the
        // opposite condition, so the grid is added exactly once.
        if (!this.getGanttChart().isVerticalLinesOnTop())   
            result.add(GridLayer.class);

        result.add(EventlineLayer.class);
        result.add(SelectionLayer.class);

        
        
        // In the primary view the row layer goes below unless the current view is named "mit" or
        // "eng". It also goes below when the frame or view is null, because the upper list then
        // never adds it.
        if (this.isPrimary())
        {
            if (SimV.getFrame()==null||SimV.getFrame().getActualView()==null||!SimV.getFrame().getActualView().getViewName().equals("mit")&&!SimV.getFrame().getActualView().getViewName().equals("eng"))
                result.add(RowLayer.class);
        }
        else
        {
            // secondary view: row layer placement depends on the split view setting
            if (SimV.getFrame()!=null&&SimV.getFrame().getActualView()!=null)
            {
                // The TEMP_ setting is read first and the V_C_ setting is used as a fallback, so
                // view "res" reads TEMP_VMODUL_RES_SPLITVIEW. Locale.ENGLISH keeps the
                // upper-casing independent of the default locale. If both settings are null,
                // neither list gets the row layer.
                String temp = AppSettings.getSetting("TEMP_VMODUL_"+SimV.getFrame().getActualView().getViewName().toUpperCase(Locale.ENGLISH)+"_SPLITVIEW");
                if (temp==null)
                    temp = AppSettings.getSetting("V_C_VMODUL_"+SimV.getFrame().getActualView().getViewName().toUpperCase(Locale.ENGLISH)+"_SPLITVIEW");
                if (temp!=null && (!temp.equals("mit")&&!temp.equals("eng")))
                    result.add(RowLayer.class);
            }
        }
        
        

        result.add(CalendarLayer.class);

        result.add(BackgroundLayer.class);

        return result;
    }

    @Override
    protected List<Class<? extends AbstractSystemLayer>> getTypesOfUpperSystemLayers()
    {
        List<Class<? extends AbstractSystemLayer>> result = new ArrayList<Class<? extends AbstractSystemLayer>>();

        // Layers are added in a fixed order, which is the order the base class receives them for
        // the upper stack.
        result.add(DragLayer.class);

        result.add(LassoLayer.class);
        result.add(DatelineLayer.class);
        result.add(EditingLayer.class);
        result.add(CrosshairLayer.class);
        result.add(PopupLayer.class);
        result.add(TimeNowLayer.class);
        result.add(LabelLayer.class);
        
        if (this.getGanttChart().isVerticalLinesOnTop())   
            result.add(GridLayer.class);
        
        if (this.isPrimary())
        {
            // This is the exact complement of the primary-view test in the lower list, so a
            // primary view always gets the row layer once.
            if (SimV.getFrame()!=null&&SimV.getFrame().getActualView()!=null&&(SimV.getFrame().getActualView().getViewName().equals("mit")||SimV.getFrame().getActualView().getViewName().equals("eng")))
                result.add(RowLayer.class);
        }
        else
        {
            // secondary view: row layer placement depends on the split view setting
            if (SimV.getFrame()!=null&&SimV.getFrame().getActualView()!=null)
            {
                String temp = AppSettings.getSetting("TEMP_VMODUL_"+SimV.getFrame().getActualView().getViewName().toUpperCase(Locale.ENGLISH)+"_SPLITVIEW");
                if (temp==null)
                    temp = AppSettings.getSetting("V_C_VMODUL_"+SimV.getFrame().getActualView().getViewName().toUpperCase(Locale.ENGLISH)+"_SPLITVIEW");
                if (temp!=null && (temp.equals("mit")||temp.equals("eng")))
                    result.add(RowLayer.class);
            }
        }
        
        result.add(ActionLayer.class);
        
        result.add(SpreadsheetLayer.class);

        result.add(DropShadowLayer.class);

        return result;
    }

    /**
     * Moves the visible span linearly from its starting span to the requested span, interpolating
     * start and end separately.
     */
    class AnimateZoomTarget extends TimingTargetAdapter
    {
        private ITimeSpan visibleSpan;
        private ITimeSpan requestedSpan;
        private long deltaStart;
        private long deltaEnd;

        public AnimateZoomTarget(ITimeSpan visibleSpan, ITimeSpan requestedSpan)
        {
            this.visibleSpan = visibleSpan;
            this.requestedSpan = requestedSpan;
            // Both deltas are fixed once. With a visible span of 0..100 and a requested span of
            // 20..60, deltaStart is 20 and deltaEnd is -40, so at fraction 0.5 the span is 10..80.
            this.deltaStart = requestedSpan.getStartTime() - visibleSpan.getStartTime();
            this.deltaEnd = requestedSpan.getEndTime() - visibleSpan.getEndTime();
        }

        @Override
        public void begin()
        {
            // clear the focused time span while the zoom is animated
            getDateline().setFocusedTimeSpan(null);
        }

        @Override
        public void timingEvent(float fraction)
        {
            // The float product is cast to long, which truncates toward zero, so intermediate
            // frames may fall slightly short of the exact linear value.
            long newTimeStart = this.visibleSpan.getStartTime() + (long)(fraction * deltaStart);
            long newTimeEnd = this.visibleSpan.getEndTime() + (long)(fraction * deltaEnd);
            // Frames whose span would be empty or inverted are skipped. A DatelineModelException
            // is swallowed, so one rejected step does not stop the animation.
            if (newTimeStart < newTimeEnd)
            {
                try
                {
                    getDateline().getModel().requestVisibleTimeSpan(new TimeSpan(newTimeStart, newTimeEnd));
                }
                catch(DatelineModelException ignored)
                {
                }
            }
        }

        @Override
        public void end()
        {
            // finally we go back to the originally requested time span
            try
            {
                // The exact requested span is applied at the end, because the truncated
                // interpolation may not land on it.
                getDateline().getModel().requestVisibleTimeSpan(requestedSpan);
            }
            catch(DatelineModelException ignored)
            {
            }
        }
    }

    /**
     * A cursor within 30 px of a viewport edge shifts the visible rectangle by 60 px, and within
     * 60 px by 30 px. Top is tested before bottom and vertical before horizontal, so each call
     * moves along only one axis. With viewPos.y at 200 and the cursor at y 220 the distance is 20,
     * so the view scrolls up by 60.
     */
    @Override
    public void autoscroll(Point cursorLocation)
    {
        int rectShift1 = 30;
        int rectShift2 = 60;
        // Without an enclosing viewport there is nothing to scroll.
        JViewport scrollPane = (JViewport) SwingUtilities.getAncestorOfClass(JViewport.class, this);
        if(scrollPane == null)
        {
            return;
        }
        Point viewPos = scrollPane.getViewPosition();
        // The extent size gives the visible height and width, which are used to measure the
        // cursor's distance from the bottom and right edges.
        int viewY = scrollPane.getExtentSize().height;
        int viewX = scrollPane.getExtentSize().width;
        Rectangle r = this.getVisibleRect();
        // closer to the border scrolls by the larger step
        if((cursorLocation.y - viewPos.y) < rectShift1)
        {
            r.translate(0,  -rectShift2);
        }
        else if((cursorLocation.y - viewPos.y) < rectShift2)
        {
            r.translate(0,  -rectShift1);
        }
        else if(viewPos.y + viewY - cursorLocation.y < rectShift1)
        {
            r.translate(0,  rectShift2);
        }
        else if(viewPos.y + viewY - cursorLocation.y < rectShift2)
        {
            r.translate(0, rectShift1);
        }
        else if( cursorLocation.x - viewPos.x < rectShift1)
        {
            r.translate(-rectShift2,  0);
        }
        else if( cursorLocation.x - viewPos.x < rectShift2)
        {
            r.translate(-rectShift1,  0);
        }
        else if(viewPos.x + viewX - cursorLocation.x < rectShift1)
        {
            r.translate(rectShift2,  0);
        }
        else if(viewPos.x + viewX - cursorLocation.x < rectShift2)
        {
            r.translate(rectShift1,  0);
        }
        // scrollRectToVisible is called only when one of the branches actually moved the
        // rectangle.
        if (!this.getVisibleRect().equals(r))
        {
            this.scrollRectToVisible(r);
        }
    }
    
    
}
