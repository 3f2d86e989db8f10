-- the company's sign-in places (table SignAddress of seed/settings.sql), oldest first
select ifnull(json_group_array(json_object('id', '' || id, 'name', name, 'shortname', shortname, 'lat', lat, 'lng', lng,
    'ftype', ftype, 'iswifi', iswifi, 'mac', mac, 'macname', macname)), '[]') as data
from (select * from SignAddress where comid = :comid order by id)
