/*
 * Validates non-exit application bills on save and submit. Each entity goes through independent
 * checks, and any of them can add a message: a duplicate in-progress application for the same
 * person and apply form type (only in status "A"), lend date after return date, required materials
 * lacking attachments, ID number format, and for businesstype "1" at least one ticked visa item.
 * The checks never stop early, so one bill can collect several messages. All are fatal errors
 * except the material check, which uses a plain error.
 */
package kd.sihc.soefam.opplugin.validator.notgacapply;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.login.utils.DateUtils;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.sihc.soebs.business.cadre.file.HspmIdentityServiceImpl;
import kd.sihc.soefam.business.application.external.inte.InternationService;
import kd.sihc.soefam.business.queryservice.FaApplyQueryService;
import kd.sihc.soefam.business.servicehelper.ServiceFactory;

/**
 * 不出国（境）申请保存时候校验重复申请。
 */
public class NotGACApplySaveAndSubmitValidator extends HRDataBaseValidator {
    /**
     * 引入查询服务类
     */
    private static final FaApplyQueryService FA_APPLY_QUERY_SERVICE = ServiceFactory.getService(FaApplyQueryService.class);

    @Override
    public void validate() {
        super.validate();
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        for (ExtendedDataEntity extendedData : dataEntities) {
            DynamicObject dataEntity = extendedData.getDataEntity();
            // 1.当单据状态为 暂存 时，校验不出国（境）同一申请人同一类型的申请在发起
            String auditStatus = dataEntity.getString("auditstatus");
            // The duplicate check runs only while the bill is in status "A"; the query is given
            // this bill's own id so it can exclude it.
            if ("A".equals(auditStatus)) {
                // 1.1根据不出国（境）申请的当前申请人、申请类型、当前的申请ID，查询当前数据库是否已存在相同的申请人数据。
                DynamicObject sameApplicantBill = FA_APPLY_QUERY_SERVICE.isExistSameApplicant(dataEntity.getLong("person.id"), dataEntity.getString("applyformtype"), dataEntity.getLong("id"));
                // 1.2如果存在，则提示已有进行中的不出国（境）申请单XXXX，不能再次发起申请
                if (sameApplicantBill != null) {
                    // The entity key decides which wording sameBillMessage uses.
                    String entityKey = this.getEntityKey();
                    sameBillMessage(extendedData, dataEntity, sameApplicantBill, entityKey);
                }
            }
            // 2.计划借出日期：不能晚于计划归还日期
            Date planLendDate = dataEntity.getDate("planlenddate");
            Date planReturnDate = dataEntity.getDate("planreturndate");
            // If either date is missing, the comparison is skipped.
            if (planLendDate != null && planReturnDate != null) {
                dataMessage(extendedData, planLendDate, planReturnDate);
            }
            // 3.提交时“上传材料”上传附件校验与材料模板的“是否必传”校验。
            DynamicObjectCollection faMaterialEntity = dataEntity.getDynamicObjectCollection("famaterialentity");
            // A material row counts as missing only when its template's ismustupload is "1" and
            // its famaterialatt collection has no rows; optional templates never count.
            List<DynamicObject> notUploadEntity = faMaterialEntity.stream().filter(entry -> "1".equals(entry.getString("famaterialtpl.ismustupload"))).filter(entry -> entry.getDynamicObjectCollection("famaterialatt").size() == 0).collect(Collectors.toList());
            faMaterialMessage(extendedData, notUploadEntity);
            // 4.校验证件号码，正确的格式才允许进行保存提交。
            String idno = dataEntity.getString("idno");
            // A blank number skips the format check, so an empty value is not reported here.
            if (!StringUtils.isBlank(idno)) {
                validNumber(extendedData, idno);
            }
            if ("1".equals(dataEntity.getString("businesstype"))) {
                // 5.证照办理业务时，至少需勾选一个证照办理事项。
                DynamicObjectCollection visaEntity = dataEntity.getDynamicObjectCollection("visaprocessentity");
                checkVisaEntity(extendedData, visaEntity);
            }
        }
    }

    private void checkVisaEntity(ExtendedDataEntity extendedData, DynamicObjectCollection visaEntity) {
        // Counts rows whose ischecked equals Boolean true; an empty collection also counts zero
        // and raises the error.
        long num = visaEntity.stream().filter(dynamicObject -> dynamicObject.get("ischecked").equals(true)).count();
        if (num == 0) {
            this.addFatalErrorMessage(extendedData, ResManager.loadKDString("请至少选择一个证照办理事项。", "NotGACApplySaveAndSubmitValidator_4", "sihc-soefam-opplugin"));
        }
    }

    /**
     * 校验证件号码
     *
     * @param extendedData 单据有效对象
     * @param number 证件号码
     */
    public void validNumber(ExtendedDataEntity extendedData, String number) {
        // Validation uses type "CN01"; a null result counts as valid, and only an explicit false
        // adds the error.
        Boolean isValid = new HspmIdentityServiceImpl().validIdentityCardNo(null, "CN01", number);
        if (isValid != null && !isValid) {
            this.addFatalErrorMessage(extendedData,
                    ResManager.loadKDString("证件号码格式有误，请重新填写。", "NotGACApplySaveAndSubmitValidator_3", "sihc-soefam-opplugin"));
        }
    }

    /**
     * 提交时“上传材料”上传附件校验与材料模板的“是否必传”校验
     *
     * @param extendedData 单据有效对象
     * @param notUploadEntity 相关附件校验后的剩余集合
     */
    public void faMaterialMessage(ExtendedDataEntity extendedData, List<DynamicObject> notUploadEntity) {
        // Zero missing rows add nothing, one gives the generic message, and more than one names
        // the missing materials (their templates' names, joined by "、").
        if (notUploadEntity.size() == 1) {
            this.addErrorMessage(extendedData, ResManager.loadKDString("请按要求上传材料。", "NotGACApplySaveAndSubmitValidator_1", "sihc-soefam-opplugin"));
        } else if (notUploadEntity.size() > 1) {
            this.addErrorMessage(extendedData, ResManager.loadKDString("请按要求上传材料“%s”。", "NotGACApplySaveAndSubmitValidator_2", "sihc-soefam-opplugin",
                    notUploadEntity.stream().map(entry -> entry.getString("famaterialtpl.name")).collect(Collectors.joining("、"))));
        }
    }

    /**
     * 计划借出日期：不能晚于计划归还日期
     *
     * @param extendedData 单据有效对象
     * @param planLendDate 计划借出日期
     * @param planReturnDate 计划归还日期
     */
    public void dataMessage(ExtendedDataEntity extendedData, Date planLendDate, Date planReturnDate) {
        String dateFormat = InternationService.getDateFormat();
        // after is strict, so equal lend and return dates pass without a message.
        if (planLendDate.after(planReturnDate)) {
            String planLendDateStr = DateUtils.formatDate(planLendDate, dateFormat);
            String planReturnDateStr = DateUtils.formatDate(planReturnDate, dateFormat);
            OperateOption option = this.getOption();
            // With no option, no message is added even when the dates are out of order.
            if (option == null) {
                return;
            }
            // The mobile variant shows only the return date; all other callers get both formatted
            // dates.
            if (option.containsVariable("modeltypeforwf") && option.getVariableValue("modeltypeforwf") != null && option.getVariableValue("modeltypeforwf").contains("mobile")) {
                this.addFatalErrorMessage(extendedData, ResManager.loadKDString("计划借出日期应早于计划归还日期（%s）。", "NotGACApplySaveAndSubmitValidator_5", "sihc-soefam-opplugin", planReturnDateStr));
            } else {
                this.addFatalErrorMessage(extendedData, ResManager.loadKDString("计划借出日期（%1$s）应早于计划归还日期（%2$s）。", "NotGACApplySaveAndSubmitValidator_0", "sihc-soefam-opplugin", planLendDateStr, planReturnDateStr));
            }
        }
    }

    /**
     * 存在同一申请人进行中的申请单时提示重复申请
     *
     * @param extendedData 单据有效对象
     * @param dataEntity 单据的DynamicObject对象
     * @param sameApplicantBill 重复申请的DynamicObject对象
     * @param entityKey 当前页面/列表标识
     */
    public void sameBillMessage(ExtendedDataEntity extendedData, DynamicObject dataEntity, DynamicObject sameApplicantBill, String entityKey) {
        // On the soefam_notgacapply entity the message names the applicant via person.name; any
        // other key gets second-person wording. Both quote the billno of the existing bill and
        // read their texts from the formplugin resource bundle.
        if ("soefam_notgacapply".equals(entityKey)) {
            this.addFatalErrorMessage(extendedData, ResManager.loadKDString("%1$s当前已有进行中的不出国（境）申请单“%2$s”，不能再次发起申请。", "NotGACApplyPlugin_1", "sihc-soefam-formplugin",
                    dataEntity.getString("person.name"), sameApplicantBill.getString("billno")));
        } else {
            this.addFatalErrorMessage(extendedData, ResManager.loadKDString("您当前已有进行中的不出国（境）申请单“%s”，不能再次发起申请。",
                    "NotGACApplySelfListPlugin_1", "sihc-soefam-formplugin", sameApplicantBill.getString("billno")));
        }
    }
}
