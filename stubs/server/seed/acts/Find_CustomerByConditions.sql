-- 全部客户 (Activity_Client_All): the company's shown customers, of salesman ywyid where given, keyword in name or mobile,
-- page maxid of fcount, newest first, as Entity_Client with the salesman (userinfo), 月余额 (what it owes) and 月均;
-- 按区域查看客户 (regiontype 3): those of one of the counties regionid (a,b) in their areas. provinceids, attrid not applied.
select json_group_array(json_object('id', '' || k.customerid, 'name', k.customername, 'mobile', ifnull(k.mobile, ''), 'state', ifnull(k.state, ''),
    'sex', ifnull(k.sex, ''), 'lat', ifnull(k.lat, ''), 'lng', ifnull(k.lng, ''), 'address', ifnull(k.address, ''), 'userid', ifnull(k.ywyid, ''),
    'bak', ifnull(k.bak, ''), 'companyname', ifnull(k.companyname, ''), 'yuemoney', ifnull(nullif(k.money_receivable, ''), '0'),
    'yuejunmoney', ifnull(nullif(k.money_yuejun, ''), '0'), 'customerimgs', ifnull(k.imgs, ''), 'headimg', ifnull(k.headimg, ''), 'ftype', '',
    'userinfo', json_object('id', '' || ifnull(u.userid, ''), 'username', ifnull(u.username, ''), 'isywy', ifnull(u.isywy, ''), 'mobile', ifnull(u.mobile, '')))) as data
from (select * from Db_KeHu where comid = :comid and ifnull(ishide, '0') <> '1' and (:ywyid = '' or ywyid = :ywyid)
    and (customername like '%' || :keyword || '%' or mobile like '%' || :keyword || '%')
    and (:regiontype <> '3' or exists (select 1 from json_each('["' || replace(:regionid, ',', '","') || '"]') r
        where ',' || ifnull(areas, '') || ',' like '%,' || r.value || ',%')) order by customerid desc
    limit cast(:fcount as integer) offset (cast(:maxid as integer) - 1) * cast(:fcount as integer)) k
left join Db_User u on u.userid = cast(k.ywyid as integer)
