-- 卫生考核 请选择场景: the areas of company comid's other groups, which group zid may take over
select json_group_array(json_object('qyid', '' || q.qyid, 'qyname', q.qyname, 'zid', q.zid)) as data
from Health_Quyu q join Health_Zu z on '' || z.zid = q.zid where z.comid = :comid and q.zid <> :zid order by q.qyid
