-- The company's Wi-Fi printer (ip, port, copies; "" while none is set) and its automatic printing by kind (detail).
select json_object('ip', ifnull(p.ip, ''), 'port', ifnull(p.port, ''), 'count', ifnull(p.count, ''),
    'detail', json((select json_group_array(json_object('type', type, 'isable', isable)) from WifiAutoprint where comid = :comid))) as data
    from (select :comid as c) left join WifiPrinter p on p.comid = c;
