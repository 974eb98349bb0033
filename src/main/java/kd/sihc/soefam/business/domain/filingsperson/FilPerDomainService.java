/*
 * Reads the stored filing-person records (entity soefam_filingsperson) and lists the manage orgs
 * they refer to, each id once.
 */
package kd.sihc.soefam.business.domain.filingsperson;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 备案人员领域服务类
 */
public class FilPerDomainService {

    /**
     * 备案人员已引用的管理单位ID
     */
    public List<Long> getUsedManageOrgIdList() {
        return Arrays.stream(new HRBaseServiceHelper("soefam_filingsperson").query("manageorg.id", null))
                .map(filPer -> filPer.getLong("manageorg.id"))
                .distinct()
                .collect(Collectors.toList());
    }
}
