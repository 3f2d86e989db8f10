-- 编辑发货人信息 (legacy): the company's sender details, a list of one row (none: empty).
select json_group_array(json_object('id', cast(id as text), 'fahuouser', fahuouser, 'fahuorenphone', fahuorenphone,
    'provinceid', provinceid, 'provincename', provincename, 'cityid', cityid, 'cityname', cityname, 'areaid', areaid,
    'areaname', areaname, 'postsite', postsite)) as data
from Fahuo_Info where comid = :comid
