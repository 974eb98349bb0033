/*
 * One org of a manage-org range: its name and long number (the numbers of the org and of its
 * parents joined by "!"), whether the range covers its sub-orgs, and the name of the range's
 * manage org.
 */
package kd.sihc.soefam.business.domain.manageorg.dto;

/**
 * 管理单位授权范围的组织匹配对象
 */
public class ManageOrgMatch {

    private final String name;

    private final String longNumber;

    private final boolean includeSub;

    private final String manageOrgName;

    public ManageOrgMatch(String name, String longNumber, boolean includeSub, String manageOrgName) {
        this.name = name;
        this.longNumber = longNumber;
        this.includeSub = includeSub;
        this.manageOrgName = manageOrgName;
    }

    public String getName() {
        return name;
    }

    public String getManageOrgName() {
        return manageOrgName;
    }

    /**
     * 本组织是否覆盖另一组织：长编码相同，或包含下级且另一组织的长编码以本组织长编码加“!”开头
     */
    public boolean covers(ManageOrgMatch other) {
        return longNumber.equals(other.longNumber) || (includeSub && other.longNumber.startsWith(longNumber + "!"));
    }
}
