/*
 * Checks manage-org range records for conflicts with other records in the same controlclass. All
 * manage orgs are loaded once into a map keyed by id. For each entity the service first validates
 * the record's own position and then compares its judge map with every other qualifying record;
 * only the first conflict message is reported. The whole run is timed through StopWatchUtils.
 */
package kd.sihc.soefam.opplugin.validator.manageorg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.util.StringUtils;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.sihc.soefam.business.domain.manageorg.ManageOrgValidatorService;
import kd.sihc.soefam.business.domain.manageorg.dto.ManageOrgMatch;
import kd.sihc.soefam.common.utils.StopWatchUtils;

import org.apache.commons.lang3.time.StopWatch;

/**
 * @Description 管理单位的授权范围校验规则
 */
public class MgOrgRangeSaveValidator extends HRDataBaseValidator {

    private static final Log LOG = LogFactory.getLog(MgOrgRangeSaveValidator.class);

    @Override
    public void validate() {
        super.validate();
        String operateKey = this.getOperateKey();

        StopWatch stopWatch = StopWatchUtils.startWatchTime();
        LOG.info("MgOrgRangeSaveValidator.stopWatch start");

        ManageOrgValidatorService manageOrgService = new ManageOrgValidatorService();
        // If the query returns the same id twice, the merge function keeps the first record
        // instead of letting toMap throw.
        Map<Long, DynamicObject> manageOrgMap = Arrays.stream(manageOrgService.getManageOrg(null)).collect(Collectors.toMap(dy -> dy.getLong("id"), Function.identity(), (v1, v2) -> v1));
        // The value is read from the raw variables map; when it is absent it is null and the
        // request is treated as a non-list one.
        String requestSource = this.getOption().getVariables().get("request_source");

        // Ids of every entity in this batch, used below so that records selected together are
        // compared with each other even when they are not yet enabled.
        List<Long> selectDataIdList = Arrays.stream(getDataEntities())
                .map(extDy -> extDy.getDataEntity().getLong("id"))
                .collect(Collectors.toList());

        for (ExtendedDataEntity dataEntity : this.getDataEntities()) {
            final DynamicObject mgOrgEntity;
            if ("list".equals(requestSource)) {
                // For list requests the stored record is used in place of the entity, so
                // comparisons run on its persisted fields.
                mgOrgEntity = manageOrgMap.get(dataEntity.getDataEntity().getLong("id"));
            } else {
                mgOrgEntity = dataEntity.getDataEntity();
            }
            // Enable status prefers the stored record over the submitted one. Example: stored "1"
            // with form "0" gives "1", so the record is still checked.
            String enableStr = manageOrgMap.get(dataEntity.getDataEntity().getLong("id")) != null ? manageOrgMap.get(dataEntity.getDataEntity().getLong("id")).getString("enable") : mgOrgEntity.getString("enable");
            // Non-save operations always run the checks; save runs them only when enabled.
            // Example: key "save" with enable "0" skips this record.
            if (!"save".equals(operateKey) || "1".equals(enableStr)) {
                Map<String, ManageOrgMatch> curMap = manageOrgService.generateJudgeObj(mgOrgEntity);
                String msgStr = manageOrgService.checkManageOrgPosition(curMap);
                if (StringUtils.isNotEmpty(msgStr)) {
                    this.addErrorMessage(dataEntity, msgStr);
                    // A position error skips the overlap comparison for this record, so it gets
                    // only that one message.
                    continue;
                }
                // 查询出有效的且管理范围在同一个控制级别下，但不是本单据本身的记录
                List<DynamicObject> filterManageOrgList = manageOrgMap.values().stream()
                        .filter(dy -> dy.getString("controlclass").equals(mgOrgEntity.getString("controlclass")))
                        .filter(dy -> dy.getLong("id") != mgOrgEntity.getLong("id"))
                        .filter(dy -> "1".equals(dy.getString("enable")) || (selectDataIdList.contains(dy.getLong("id")) && dy.getString("controlclass").equals(mgOrgEntity.getString("controlclass"))))
                        .collect(Collectors.toList());
                // Collects only non-empty repeat maps, one per conflicting record.
                List<Map<String, ManageOrgMatch>> errorList = Collections.synchronizedList(new ArrayList<>(filterManageOrgList.size()));
                LOG.info("MgOrgRangeSaveValidator.validate filterManageOrgList size : {}", filterManageOrgList.size());
                for (DynamicObject dynamicObject : filterManageOrgList) {
                    LOG.info("MgOrgRangeSaveValidator.validate start dyId : {}", dynamicObject.getPkValue());
                    Map<String, ManageOrgMatch> map = manageOrgService.generateJudgeObj(dynamicObject);
                    LOG.info("MgOrgRangeSaveValidator.validate generateJudgeObj dyId : {}", dynamicObject.getPkValue());
                    Map<String, ManageOrgMatch> repeatMap = manageOrgService.judgeRepeat(curMap, map);
                    if (!repeatMap.isEmpty()) {
                        errorList.add(repeatMap);
                    }
                    LOG.info("MgOrgRangeSaveValidator.validate end dyId : {}", dynamicObject.getPkValue());
                }
                List<String> errorMessage = manageOrgService.errorMessage(errorList);
                if (errorMessage.size() > 0) {
                    // However many conflicts exist, only the first message text is attached.
                    this.addErrorMessage(dataEntity, errorMessage.get(0));
                }
            }
        }
        // The watch is stopped only on normal completion; an exception above skips this call.
        StopWatchUtils.stopWatchTime(stopWatch, MgOrgRangeSaveValidator.class, "validate", null);
    }
}
