/*
 * Checks manage-org ranges (entity soefam_mgorgrange) for overlapping orgs. A range's orgs become
 * ManageOrgMatch objects keyed by long number; one org covers another when their long numbers are
 * equal, or when it covers its sub-orgs and the other lies below it. The service finds overlaps
 * inside one range and between two ranges, and words the messages.
 */
package kd.sihc.soefam.business.domain.manageorg;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sihc.soefam.business.domain.manageorg.dto.ManageOrgMatch;

/**
 * 管理单位授权范围校验服务类
 */
public class ManageOrgValidatorService {

    private final HRBaseServiceHelper mgOrgRangeHelper = new HRBaseServiceHelper("soefam_mgorgrange");

    /**
     * 查询满足条件的授权范围，条件为空时查询全部
     */
    public DynamicObject[] getManageOrg(QFilter[] filters) {
        return mgOrgRangeHelper.query("id,enable,controlclass,manageorg.id,manageorg.name,entryentity.adminorg,"
                + "entryentity.includesub", filters);
    }

    /**
     * 授权范围的组织，按长编码为键、分录行顺序排列
     */
    public Map<String, ManageOrgMatch> generateJudgeObj(DynamicObject mgOrgRange) {
        // LinkedHashMap keeps entry-row order, which sets which pair checkManageOrgPosition
        // reports and the order of names in errorMessage. Two rows with the same long number share
        // one key: the later row's object replaces the earlier one at its position, so a repeated
        // org is never paired with itself.
        Map<String, ManageOrgMatch> judgeMap = new LinkedHashMap<>();
        for (DynamicObject entry : mgOrgRange.getDynamicObjectCollection("entryentity")) {
            DynamicObject adminOrg = entry.getDynamicObject("adminorg");
            String longNumber = adminOrg.getString("structlongnumber");
            // Only a Boolean TRUE includesub sets includeSub; a missing value gives false, so that
            // org then covers only its own long number.
            judgeMap.put(longNumber, new ManageOrgMatch(adminOrg.getString("name"), longNumber,
                    Boolean.TRUE.equals(entry.get("includesub")), mgOrgRange.getString("manageorg.name")));
        }
        return judgeMap;
    }

    /**
     * 同一授权范围内的组织互相覆盖时返回提示，否则返回 null
     */
    public String checkManageOrgPosition(Map<String, ManageOrgMatch> judgeMap) {
        // Each unordered pair is tried once, in both directions, because covers is not symmetric.
        // Example: 集团 (01, with sub-orgs) and 研发部 (01!0109!010901) overlap because the second
        // starts with "01!". The first overlapping pair ends the search, and fewer than two orgs
        // give null.
        List<ManageOrgMatch> orgs = new ArrayList<>(judgeMap.values());
        for (int i = 0; i < orgs.size(); i++) {
            for (int j = i + 1; j < orgs.size(); j++) {
                if (orgs.get(i).covers(orgs.get(j)) || orgs.get(j).covers(orgs.get(i))) {
                    return ResManager.loadKDString("授权范围中的“%1$s”与“%2$s”存在重叠，请检查。",
                            "ManageOrgValidatorService_0", "sihc-soefam-business", orgs.get(i).getName(), orgs.get(j).getName());
                }
            }
        }
        return null;
    }

    /**
     * 另一授权范围中与当前授权范围重叠的组织，不重叠时为空
     */
    public Map<String, ManageOrgMatch> judgeRepeat(Map<String, ManageOrgMatch> curMap, Map<String, ManageOrgMatch> otherMap) {
        Map<String, ManageOrgMatch> repeatMap = new LinkedHashMap<>();
        otherMap.forEach((longNumber, other) -> {
            // An org of the other range is kept when any current org covers it or it covers one.
            // For example, current 行政中心 at 01!0102 with sub-orgs keeps the other range's 财务部 at
            // 01!0102!010203.
            if (curMap.values().stream().anyMatch(cur -> cur.covers(other) || other.covers(cur))) {
                repeatMap.put(longNumber, other);
            }
        });
        return repeatMap;
    }

    /**
     * 每个重叠结果一条提示，说明另一授权范围的管理单位及其重叠的组织
     */
    public List<String> errorMessage(List<Map<String, ManageOrgMatch>> errorList) {
        // Every map must be non-empty, since iterator().next() throws on an empty one. The manage
        // org name comes from the first entry; generateJudgeObj gives every org of one range the
        // same name.
        return errorList.stream().map(repeatMap -> ResManager.loadKDString("与管理单位“%1$s”的授权范围重叠：%2$s。",
                "ManageOrgValidatorService_1", "sihc-soefam-business",
                repeatMap.values().iterator().next().getManageOrgName(),
                repeatMap.values().stream().map(ManageOrgMatch::getName).collect(Collectors.joining("、"))))
                .collect(Collectors.toList());
    }
}
