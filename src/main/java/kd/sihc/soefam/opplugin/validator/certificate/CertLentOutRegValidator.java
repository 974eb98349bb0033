/*
 * Rejects a certificate lend-out registration when an entry row has a lend date later than the end
 * of the current day. validate builds that cutoff once, then walks the entry rows of the first
 * data entity and adds a fatal error to that entity for each offending row.
 */
package kd.sihc.soefam.opplugin.validator.certificate;

import java.util.Calendar;
import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;

/**
 * 证照借出登记校验器类
 */
public class CertLentOutRegValidator extends HRDataBaseValidator {
    private static final Log LOG = LogFactory.getLog(CertLentOutRegValidator.class);

    @Override
    public void validate() {
        super.validate();
        Calendar calendar = Calendar.getInstance();
        // The cutoff is today 23:59:59 in the default time zone.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        LOG.info("CertLentOutRegValidator.validate calendar : {}", calendar.getTime());
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        ExtendedDataEntity hrdiCsapplylendregp = dataEntities[0];
        DynamicObject hrdiCsapplylendregpDy = hrdiCsapplylendregp.getDataEntity();
        // 单据体: entryentity
        DynamicObjectCollection entryentitys = hrdiCsapplylendregpDy.getDynamicObjectCollection("entryentity");
        for (  DynamicObject entryentity : entryentitys){
            //借出日期
            Date lenddate = entryentity.getDate("lenddate");
            // A row with no lend date is skipped. A lend date of tomorrow 00:00 is later than the
            // cutoff and is rejected, while any time today passes.
            if (lenddate != null && lenddate.compareTo(calendar.getTime()) > 0) {
                this.addFatalErrorMessage(hrdiCsapplylendregp, ResManager.loadKDString("请选择范围内的“借出日期”。",
                        "CertLentOutRegValidator_0", "sihc-soefam-opplugin", new Object[0]));
            }
        }
    }
}
