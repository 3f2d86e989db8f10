// The accountant's screens of the backend stand-in, third pass (issue 19). 工资核算 → 在职人员 (Activity_GongZi_InjobUser):
// GetUserNameMobile type 22 (2 without its src) lists the company's staff in post, by name or mobile, 15 a page (maxid the page).
// The carriers' monthly freight (FindYuejieyunfei, Yuejieyunfei_Pzfk) are seed/acts/*.sql.
package backend;

import static backend.Backend.nz;

import java.sql.SQLException;
import java.util.Map;

class Books {
    private final Backend b;

    Books(Backend b) {
        this.b = b;
    }

    /** The reply of a legacy act of these, or null for another act. */
    String legacy(String act, Map<String, String> p) throws SQLException {
        if (!act.equals("GetUserNameMobile") || !("22".equals(p.get("type")) || "2".equals(p.get("type")))) return null;
        int page = Math.max(1, Integer.parseInt(nz(p.get("maxid")).isEmpty() ? "1" : p.get("maxid")));
        String kw = "%" + nz(p.get("kw")) + "%";
        return b.envelope(true, "", b.query("select '' || userid as id, '' || userid as userid, username, mobile, ifnull(headimg, '') as headimg,"
                + " isywy, postid_ty from Db_User where comid = ? and ifnull(ishide, '0') <> '1' and (username like ? or mobile like ?)"
                + " order by userid limit 15 offset ?", nz(p.get("companyid")), kw, kw, (page - 1) * 15));
    }
}
