/*
 * Rejects a mobile edit operation on an apply bill unless the stored copy of the bill is still in
 * audit status "A". It looks the bill up by id through the shared query service. It returns
 * without any message when the option lacks "modeltypeforwf", when that value is "list", or when
 * no stored bill is found.
 */
package kd.sihc.soefam.opplugin.validator.common;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.sihc.soefam.business.queryservice.FaApplyQueryService;
import kd.sihc.soefam.business.servicehelper.ServiceFactory;

/**
 * @description: mob编辑单据操作校验
 */
public class MobBillCommonValidator extends HRDataBaseValidator {


    private static final FaApplyQueryService FA_APPLY_QUERY_SERVICE = ServiceFactory.getService(FaApplyQueryService.class);

    /**
     * 非列表来源时，校验单据是否为暂存状态。
     */
    @Override
    public void validate() {
        super.validate();
        ExtendedDataEntity[] dataEntities = getDataEntities();
        // Only the first entity is examined, and its id is read before the option check, so
        // getDataEntities must hold at least one entity.
        long billId = dataEntities[0].getDataEntity().getLong("id");
        OperateOption option = getOption();
        if (!option.containsVariable("modeltypeforwf")) {
            return;
        }
        String modelType = option.getVariableValue("modeltypeforwf");
        DynamicObject faBill = FA_APPLY_QUERY_SERVICE.getFaBillById(billId);
        if (faBill == null || "list".equals(modelType)) {
            return;
        }
        // Status comes from the stored bill, not the submitted entity, so an unsaved change to
        // auditstatus in the form has no effect here.
        String auditStatus = faBill.getString("auditstatus");
        if (!"A".equals(auditStatus)) {
            this.addErrorMessage(dataEntities[0], ResManager.loadKDString("只有暂存的单据才能执行“%s”操作。", "MobBillCommonValidator_0", "sihc-soefam-opplugin", this.getOperationName()));
        }
    }
}
