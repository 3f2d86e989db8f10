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
    updatetime = '' || (cast(strftime('%s', 'now') as integer) * 1000) where '' || id = :productid and comid = :comid
