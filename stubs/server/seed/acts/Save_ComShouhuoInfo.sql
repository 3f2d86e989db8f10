-- 销售开单 → 更多: a receiver (type 1), station (2, with its region) or phone (3) kept for the company; data: its id
insert into ShouhuoInfo (comid, userid, type, content, province, city, area, postsite)
    values (:comid, :userid, :type, :content, :province, :city, :area, :postsite);
select json_quote(last_insert_rowid() || '') as data
