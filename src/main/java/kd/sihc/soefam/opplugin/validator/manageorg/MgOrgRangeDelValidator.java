/*
 * Blocks deleting any selected range record whose manageorg.id appears in the id list from
 * FilPerDomainService. The list is fetched once per run and searched with List.contains for every
 * record, so cost grows with list length times the number of selected records.
 */
package kd.sihc.soefam.opplugin.validator.manageorg;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.sihc.soefam.business.domain.filingsperson.FilPerDomainService;

/**
 * @Description 管理单位的授权范围删除校验规则
 */
public class MgOrgRangeDelValidator extends HRDataBaseValidator {
    @Override
    public void validate() {
        super.validate();
        List<Long> fileManageOrg = new FilPerDomainService().getUsedManageOrgIdList();
        for (ExtendedDataEntity extendedData : this.getDataEntities()) {
            DynamicObject dataEntity = extendedData.getDataEntity();
            // The primitive long is boxed to Long, so contains compares by value; a record
            // matching the list gets one error, and matching records in the same batch are each
            // flagged.
            if (fileManageOrg.contains(dataEntity.getLong("manageorg.id"))) {
                this.addErrorMessage(extendedData, ResManager.loadKDString("已被引用，不能删除。", "MgOrgRangeDelValidator_0", "sihc-soefam-opplugin"));
            }
        }
    }
}
