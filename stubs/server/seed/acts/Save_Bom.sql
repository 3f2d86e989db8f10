-- BOM管理 保存: product :productid's bill of materials becomes :bomdetail (wlid_count a unit1_count a pack, comma-joined),
-- with its piece wage :jijiangongzi and utility fee :shuidianfei a pack; a save with :sh 1 awaits approval (bomstate 1).
delete from Db_Bom where productid = :productid;
insert into Db_Bom (comid, productid, wlid, count_xuyong, count_xuyong_type, updatetime)
with recursive part(item, rest) as (select '', :bomdetail || ','
    union all select substr(rest, 1, instr(rest, ',') - 1), substr(rest, instr(rest, ',') + 1) from part where rest <> '')
    select :comid, :productid, substr(item, 1, instr(item, '_') - 1),
    substr(substr(item, instr(item, '_') + 1), 1, instr(substr(item, instr(item, '_') + 1), '_') - 1), '0',
    '' || (cast(strftime('%s', 'now') as integer) * 1000) from part where item <> '';
update Db_Product set jijiangongzi = :jijiangongzi, shuidianfei = :shuidianfei,
    bomstate = case when :sh = '1' then '1' else ifnull(bomstate, '0') end,
    updatetime = '' || (cast(strftime('%s', 'now') as integer) * 1000) where '' || id = :productid and comid = :comid;
-- the save, logged for BOM管理's 查看日志 (BomLog, seed/stock3.sql): the materials with their counts a unit1
insert into BomLog (comid, productid, content, createname, createdate, logstate)
    select :comid, :productid, 'BOM: ' || ifnull((select group_concat(w.name || ' ' || m.count_xuyong || w.unit1, '，') from Db_Bom m
        join Db_Product w on '' || w.id = m.wlid where m.productid = :productid), '') || '；计件工资 ' || :jijiangongzi || '；水电费 ' || :shuidianfei,
        ifnull((select username from Db_User where '' || userid = :userid), ''), datetime('now', 'localtime'),
        case when :sh = '1' then '待审核' else '' end
