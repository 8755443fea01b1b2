/*
 * Describes a greenDAO schema (version 1, five entities) and generates the bean and DAO sources
 * for it into the directory named by the first argument. Each entity gets an id from
 * addIdProperty. The int and boolean properties marked notNull become primitive fields, so they
 * default to 0 or false; the string properties can stay null. Beans go in the schema's package and
 * DAOs in the default DAO package that is set next.
 */
import org.greenrobot.greendao.generator.DaoGenerator;
import org.greenrobot.greendao.generator.Entity;
import org.greenrobot.greendao.generator.Schema;

import java.io.File;

/**
 * The database schema that Dbutils reads; run at generate-sources to write the beans and DAOs.
 */
public class DaoSchema {
    public static void main(String[] args) throws Exception {
        // The 1 is the schema version that the generated DaoMaster carries; its DevOpenHelper
        // compares it with the stored database's version on open.
        Schema schema = new Schema(1, "com.unity3d.player.db.bean");
        schema.setDefaultJavaPackageDao("com.unity3d.player.db.dao");

        Entity ads = schema.addEntity("AdsDb");
        ads.addIdProperty();
        ads.addStringProperty("adid");
        ads.addStringProperty("packName");
        ads.addStringProperty("adurl");
        ads.addStringProperty("iconUrl");
        ads.addStringProperty("bigUrl");
        ads.addStringProperty("adtitle");
        ads.addIntProperty("adweight").notNull();
        ads.addIntProperty("showTimes").notNull();
        ads.addBooleanProperty("isForce").notNull();
        ads.addBooleanProperty("isEc").notNull();
        ads.addBooleanProperty("isClicked").notNull();

        Entity config = schema.addEntity("ConfigDb");
        config.addIdProperty();
        config.addStringProperty("mMoreUrl");

        Entity credit = schema.addEntity("CreditDb");
        credit.addIdProperty();
        credit.addStringProperty("packname");
        credit.addIntProperty("credit").notNull();
        credit.addBooleanProperty("getted").notNull();

        Entity crossVersion = schema.addEntity("CrossVersionDb");
        crossVersion.addIdProperty();
        crossVersion.addIntProperty("version").notNull();

        Entity rate = schema.addEntity("RateDb");
        rate.addIdProperty();
        rate.addBooleanProperty("mIsRated").notNull();
        rate.addIntProperty("mMinStar").notNull();
        rate.addIntProperty("mQuitTimes").notNull();

        // With no arguments, args[0] throws ArrayIndexOutOfBoundsException. The result of mkdirs
        // is ignored, so an output directory that already exists is fine.
        File out = new File(args[0]);
        out.mkdirs();
        new DaoGenerator().generateAll(schema, out.getPath());
    }
}
