/*
 * Rejects a certificate stock-out registration when an entry row has an out date later than the
 * end of the current day. The cutoff is built once, each entry row of the first data entity is
 * compared with it, and each failure adds a fatal error.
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
 * 证照出库登记校验器类
 */
public class CertificateOutRegValidator extends HRDataBaseValidator {

    private static final Log LOG = LogFactory.getLog(CertificateOutRegValidator.class);

    @Override
    public void validate() {
        super.validate();

        Calendar calendar = Calendar.getInstance();
        // The cutoff is today 23:59:59; milliseconds keep the value from the current time.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        LOG.info("CertificateOutRegValidator.validate calendar : {}", calendar.getTime());

        ExtendedDataEntity[] dataEntity = getDataEntities();
        DynamicObject dataObject = dataEntity[0].getDataEntity();
        DynamicObjectCollection entryDycColl = dataObject.getDynamicObjectCollection("entryentity");

        for (DynamicObject entry : entryDycColl) {
            //出库日期
            Date outdate = entry.getDate("outdate");
            // Rows without an out date pass. An out date of tomorrow 00:00 compares greater than
            // the cutoff and is rejected.
            if(outdate!=null) {
                if (outdate.compareTo(calendar.getTime()) > 0) {
                    addFatalErrorMessage(dataEntity[0], ResManager.loadKDString("请选择范围内的“出库日期”。",
                            "CertificateOutRegValidator_0", "sihc-soefam-opplugin", new Object[0]));
                }
            }
        }
    }
}
