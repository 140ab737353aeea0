/*
 * Registers eight viewer and data-source classes under their alias names so that generic code can
 * look them up by alias. The constructor creates one instance of each class, reads the value of
 * its SimClassNameAlias annotation and puts that alias with the instance's Class into the map
 * returned by getClassNameAliasMap of a newly created SimCustomizedClassLoader. Apart from the
 * connector, which the progress listener receives, the instances are used only to reach their
 * Class and are then dropped. The program arguments go only to the DatasourceConnector_abas
 * constructor, so any handling of them happens there.
 */
package de.talrarel.simviewer.abas;

import de.talrarel.simdatapool.datasource.abas.DatasourceConnector_abas;
import de.talrarel.simdatapool.datasource.abas.DatasourceObject_abas;
import de.talrarel.simdatapool.datasource.abas.DatasourceProgressWindowLinkListener_abas;
import de.talrarel.simmodul.basics.SimClassNameAlias;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simviewer.abas.action.SimDatelineActionCreator_abas;
import de.talrarel.simviewer.abas.action.SimLayerContainerActionCreator_abas;
import de.talrarel.simviewer.abas.action.SimTreeTableActionCreator_abas;
import de.talrarel.simviewer.abas.adm.SimAdminParam_abas;

/**
 * Sets classes for abas ERP XL
 *
 */

public class SimViewerERPSystemClasses_abas
{

    /**
     * The arguments are passed unchanged to the connector. Every other class here is built with no
     * arguments, except the progress listener, which is built from the connector.
     */
    public SimViewerERPSystemClasses_abas(String[] saArgs)
    {

        SimCustomizedClassLoader loSimCustomizedLoader = new SimCustomizedClassLoader();

        SimLayerContainerActionCreator_abas loSimLayerContainerActionCreator = new SimLayerContainerActionCreator_abas();
        // getAnnotation returns null when a class lacks SimClassNameAlias, so calling value() on
        // it throws a NullPointerException and stops registration. Every class registered here
        // must therefore carry the annotation.
        String lsClassNameAlias = loSimLayerContainerActionCreator.getClass().getAnnotation(SimClassNameAlias.class).value();
        loSimCustomizedLoader.getClassNameAliasMap().put(lsClassNameAlias, loSimLayerContainerActionCreator.getClass());

        SimTreeTableActionCreator_abas loSimTreeTableActionCreator = new SimTreeTableActionCreator_abas();
        lsClassNameAlias = loSimTreeTableActionCreator.getClass().getAnnotation(SimClassNameAlias.class).value();
        loSimCustomizedLoader.getClassNameAliasMap().put(lsClassNameAlias, loSimTreeTableActionCreator.getClass());

        SimDatelineActionCreator_abas loSimDatelineActionCreator = new SimDatelineActionCreator_abas();
        lsClassNameAlias = loSimDatelineActionCreator.getClass().getAnnotation(SimClassNameAlias.class).value();
        loSimCustomizedLoader.getClassNameAliasMap().put(lsClassNameAlias, loSimDatelineActionCreator.getClass());

        SimAdminParam_abas loSimAdminParamDatasource = new SimAdminParam_abas();
        lsClassNameAlias = loSimAdminParamDatasource.getClass().getAnnotation(SimClassNameAlias.class).value();

        loSimCustomizedLoader.getClassNameAliasMap().put(lsClassNameAlias, loSimAdminParamDatasource.getClass());
        // The connector is the only instance kept for later use. The same object is handed to the
        // progress window listener below, so both share one connector.
        DatasourceConnector_abas loDatasourceConnector = new DatasourceConnector_abas(saArgs);
        lsClassNameAlias = loDatasourceConnector.getClass().getAnnotation(SimClassNameAlias.class).value();
        loSimCustomizedLoader.getClassNameAliasMap().put(lsClassNameAlias, loDatasourceConnector.getClass());

        DatasourceObject_abas loDatasourceObject = new DatasourceObject_abas();
        lsClassNameAlias = loDatasourceObject.getClass().getAnnotation(SimClassNameAlias.class).value();
        loSimCustomizedLoader.getClassNameAliasMap().put(lsClassNameAlias, loDatasourceObject.getClass());

        SimPanelERP_abas loSimPanelERP = new SimPanelERP_abas();
        lsClassNameAlias = loSimPanelERP.getClass().getAnnotation(SimClassNameAlias.class).value();
        loSimCustomizedLoader.getClassNameAliasMap().put(lsClassNameAlias, loSimPanelERP.getClass());

        // The listener is constructed around the connector created above, not a new one. Only its
        // Class is stored in the alias map.
        DatasourceProgressWindowLinkListener_abas loDatasourceProgressWindowLinkListener = new DatasourceProgressWindowLinkListener_abas(loDatasourceConnector);
        lsClassNameAlias = loDatasourceProgressWindowLinkListener.getClass().getAnnotation(SimClassNameAlias.class).value();
        loSimCustomizedLoader.getClassNameAliasMap()
                .put(lsClassNameAlias, loDatasourceProgressWindowLinkListener.getClass());
    }
}
