/*
 * Rejects a certificate return registration when an entry row has a return date later than the end
 * of the current day. The cutoff is computed once, each entry row of the first data entity is
 * compared with it, and every offending row adds a fatal error to that entity.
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
 * 证照归还登记校验器类
 */
public class CertReturnRegValidator extends HRDataBaseValidator {
    private static final Log LOG = LogFactory.getLog(CertReturnRegValidator.class);

    @Override
    public void validate() {
        super.validate();
        Calendar calendar = Calendar.getInstance();
        // The cutoff is today 23:59:59, with milliseconds left from the current time.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        LOG.info("CertReturnRegValidator.validate calendar : {}", calendar.getTime());
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        ExtendedDataEntity hrdiCsrepalreg = dataEntities[0];
        DynamicObject hrdiCsrepalregDy = hrdiCsrepalreg.getDataEntity();
        // 单据体: entryentity
        DynamicObjectCollection entryentitys = hrdiCsrepalregDy.getDynamicObjectCollection("entryentity");
        for (DynamicObject entryentity : entryentitys) {
            //归还日期
            Date returnDate = entryentity.getDate("returndate");
            // An empty return date passes. A return date of tomorrow morning is later than today
            // 23:59:59 and fails; several such rows add the same message several times.
            if(returnDate!=null) {
                if (returnDate.compareTo(calendar.getTime()) > 0) {
                    this.addFatalErrorMessage(hrdiCsrepalreg, ResManager.loadKDString("请选择范围内的“归还日期”。",
                            "CertReturnRegValidator_0", "sihc-soefam-opplugin", new Object[0]));
                }
            }
        }
    }
}
