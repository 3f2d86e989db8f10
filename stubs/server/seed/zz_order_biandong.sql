-- The stock movements of the seeded sales orders (ftype 销售开单, any company or state) that have none: named to load after every
-- other seed file (name order), so the orders of all of them get theirs. A Db_KcBianDong row (type_dj 0, the order's state) a
-- line of its detail_array, as seed/acts/Save_OrderBiandong.sql keeps an order stored by the app and seed/ret.sql's of 2803 hold:
-- p1 the piece's price and c1 the pieces sold (a count in cases, "10箱", or a line of unittype 2 priced by the case, as
-- many pieces a case as the product's count), the other kinds none, price_changjia the piece's factory price (cgprice2, as
-- 销售开单 sends it); 编辑订单 builds the order's lines from them.
insert into Db_KcBianDong (comid, customerid, ywyid, id_dj, num_dj, type_dj, state_dj, createdate, updatetime, productid, unittype,
    p1, c1, p2, c2, p3, c3, p4, c4, p5, c5, p6, c6, p7, c7, p8, c8, price_changjia, fanli_percent)
select comid, customerid, ywyid, id, num, '0', stateint, createdate, updatetime, productid, case when bycase then '2' else '1' end,
    printf('%g', price / case when bycase then n else 1 end), cast(c as integer) * case when bycase and unit <> '' then n else 1 end,
    '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', cjprice, '0'
from (select o.comid, o.customerid, o.ywyid, o.id, o.num, o.stateint, o.createdate, o.updatetime, l.value ->> 'productid' as productid,
        d.value ->> 'count' as c, ltrim(d.value ->> 'count', '0123456789.') as unit, cast(d.value ->> 'price' as real) as price,
        max(cast(ifnull(pr.count, 1) as integer), 1) as n, ifnull(pr.cgprice2, '0') as cjprice,
        coalesce(d.value ->> 'unittype', l.value ->> 'unittype') = '2' or ltrim(d.value ->> 'count', '0123456789.') = pr.unit4 and pr.unit4 <> pr.unit1 as bycase
    from Db_XsOrder o, json_each(ifnull(nullif(o.detail_array, ''), '[]')) l, json_each(ifnull(l.value -> 'detail', '[]')) d
    left join Db_Product pr on pr.id = cast(l.value ->> 'productid' as integer)
    where o.ftype = '销售开单' and not exists (select 1 from Db_KcBianDong k where k.id_dj = '' || o.id and k.type_dj = '0'));
-- The seeded orders that 仓管 and 待领货 list (company 1, states 0-2), and those awaiting approval (9) that hold no places yet, hold
-- what a stored order holds (seed/acts/Save_OrderBiandong.sql): each line's places (xiaoqiarray; a line of one place: the one it
-- names, else the product's first batch, Db_KcShuoMing, else place 1) with its place column and count, and the line's ordercount, in
-- pieces (its movement's c1..c8); then detail_array's lines the same, the count a line was entered in kept as its countstr, with the
-- units, unit type (2 by the case) and kind of sale (recovery 1) that 编辑单据 reads; then each movement's L<column> = -count (领货
-- checks all three; states 0-2).
update Db_XsOrder as o set xiaoqiarray = (select json_group_array(json_object('productid', l.value ->> 'productid',
        'productname', l.value ->> 'productname', 'productcount', ifnull(pr.count, '1'), 'ordercount', m.n, 'detail', json_array(json_object(
        'columnid', ifnull(k.columnnameid, '1'), 'libraryid', coalesce(x.value ->> '$.detail[0].libraryid', k.libraryid, '1'),
        'libraryname', coalesce(x.value ->> '$.detail[0].libraryname', k.n1, ''), 'count', m.n, 'startdate', coalesce(x.value ->> '$.detail[0].startdate', k.n2, ''),
        'countstr', coalesce(x.value ->> '$.detail[0].countstr', l.value ->> '$.detail[0].countstr', l.value ->> '$.detail[0].count')))))
    from json_each(o.detail_array) l
    join (select productid, '' || sum(c1 + c2 + c3 + c4 + c5 + c6 + c7 + c8) as n from Db_KcBianDong where id_dj = '' || o.id and type_dj = '0'
        group by productid) m on m.productid = l.value ->> 'productid'
    left join json_each(ifnull(nullif(o.xiaoqiarray, ''), '[]')) x on x.value ->> 'productid' = l.value ->> 'productid'
    left join Db_Product pr on pr.id = cast(l.value ->> 'productid' as integer)
    left join Db_KcShuoMing k on k.id = (select min(id) from Db_KcShuoMing s where s.comid = o.comid and s.productid = l.value ->> 'productid'))
where o.comid = '1' and (o.stateint in ('0', '1', '2') or o.stateint = '9' and ifnull(o.xiaoqiarray, '') = '') and o.ftype = '销售开单';
update Db_XsOrder set detail_array = (select json_group_array(json_insert(v, '$.detail[0].unittype', v ->> 'unittype')) from (select json_insert(json_set(l.value, '$.ordercount', x.value ->> 'ordercount', '$.productcount',
        x.value ->> 'productcount', '$.detail[0].countstr', coalesce(l.value ->> '$.detail[0].countstr', l.value ->> '$.detail[0].count'),
        '$.detail[0].count', x.value ->> 'ordercount'), '$.unit1', pr.unit1, '$.unit4', pr.unit4, '$.detail[0].recovery', '1',
        '$.unittype', coalesce(l.value ->> 'unittype', l.value ->> '$.detail[0].unittype', iif(ltrim(coalesce(l.value ->> '$.detail[0].countstr',
            l.value ->> '$.detail[0].count'), '0123456789.') = pr.unit4 and pr.unit4 <> pr.unit1, '2', '1'))) as v
    from json_each(detail_array) l join json_each(xiaoqiarray) x on x.value ->> 'productid' = l.value ->> 'productid'
    left join Db_Product pr on pr.id = cast(l.value ->> 'productid' as integer)))
where comid = '1' and stateint in ('0', '1', '2', '9') and ftype = '销售开单';
update Db_KcBianDong set L1 = ifnull(f.l ->> '$.1', '0'), L2 = ifnull(f.l ->> '$.2', '0'), L3 = ifnull(f.l ->> '$.3', '0'), L4 = ifnull(f.l ->> '$.4', '0'), L5 = ifnull(f.l ->> '$.5', '0'), L6 = ifnull(f.l ->> '$.6', '0'), L7 = ifnull(f.l ->> '$.7', '0'), L8 = ifnull(f.l ->> '$.8', '0'), L9 = ifnull(f.l ->> '$.9', '0'), L10 = ifnull(f.l ->> '$.10', '0'), L11 = ifnull(f.l ->> '$.11', '0'), L12 = ifnull(f.l ->> '$.12', '0'), L13 = ifnull(f.l ->> '$.13', '0'), L14 = ifnull(f.l ->> '$.14', '0'), L15 = ifnull(f.l ->> '$.15', '0'), L16 = ifnull(f.l ->> '$.16', '0'), L17 = ifnull(f.l ->> '$.17', '0'), L18 = ifnull(f.l ->> '$.18', '0'), L19 = ifnull(f.l ->> '$.19', '0'), L20 = ifnull(f.l ->> '$.20', '0'), L21 = ifnull(f.l ->> '$.21', '0'), L22 = ifnull(f.l ->> '$.22', '0'), L23 = ifnull(f.l ->> '$.23', '0'), L24 = ifnull(f.l ->> '$.24', '0'),
    L25 = ifnull(f.l ->> '$.25', '0'), L26 = ifnull(f.l ->> '$.26', '0'), L27 = ifnull(f.l ->> '$.27', '0'), L28 = ifnull(f.l ->> '$.28', '0'), L29 = ifnull(f.l ->> '$.29', '0'), L30 = ifnull(f.l ->> '$.30', '0'), L31 = ifnull(f.l ->> '$.31', '0'), L32 = ifnull(f.l ->> '$.32', '0'), L33 = ifnull(f.l ->> '$.33', '0'), L34 = ifnull(f.l ->> '$.34', '0'), L35 = ifnull(f.l ->> '$.35', '0'), L36 = ifnull(f.l ->> '$.36', '0'), L37 = ifnull(f.l ->> '$.37', '0'), L38 = ifnull(f.l ->> '$.38', '0'), L39 = ifnull(f.l ->> '$.39', '0'), L40 = ifnull(f.l ->> '$.40', '0'), L41 = ifnull(f.l ->> '$.41', '0'), L42 = ifnull(f.l ->> '$.42', '0'), L43 = ifnull(f.l ->> '$.43', '0'), L44 = ifnull(f.l ->> '$.44', '0'), L45 = ifnull(f.l ->> '$.45', '0'), L46 = ifnull(f.l ->> '$.46', '0'), L47 = ifnull(f.l ->> '$.47', '0'), L48 = ifnull(f.l ->> '$.48', '0'),
    L49 = ifnull(f.l ->> '$.49', '0'), L50 = ifnull(f.l ->> '$.50', '0'), L51 = ifnull(f.l ->> '$.51', '0'), L52 = ifnull(f.l ->> '$.52', '0'), L53 = ifnull(f.l ->> '$.53', '0'), L54 = ifnull(f.l ->> '$.54', '0'), L55 = ifnull(f.l ->> '$.55', '0'), L56 = ifnull(f.l ->> '$.56', '0'), L57 = ifnull(f.l ->> '$.57', '0'), L58 = ifnull(f.l ->> '$.58', '0'), L59 = ifnull(f.l ->> '$.59', '0'), L60 = ifnull(f.l ->> '$.60', '0'), L61 = ifnull(f.l ->> '$.61', '0'), L62 = ifnull(f.l ->> '$.62', '0'), L63 = ifnull(f.l ->> '$.63', '0'), L64 = ifnull(f.l ->> '$.64', '0'), L65 = ifnull(f.l ->> '$.65', '0'), L66 = ifnull(f.l ->> '$.66', '0'), L67 = ifnull(f.l ->> '$.67', '0'), L68 = ifnull(f.l ->> '$.68', '0'), L69 = ifnull(f.l ->> '$.69', '0'), L70 = ifnull(f.l ->> '$.70', '0'), L71 = ifnull(f.l ->> '$.71', '0'), L72 = ifnull(f.l ->> '$.72', '0')
from (select id_dj, pid, json_group_object(col, -n) as l from (select '' || o.id as id_dj, x.value ->> 'productid' as pid, d.value ->> 'columnid' as col,
        sum(d.value ->> 'count' + 0) as n from Db_XsOrder o, json_each(o.xiaoqiarray) x, json_each(x.value -> 'detail') d
        where o.comid = '1' and o.stateint in ('0', '1', '2') and o.ftype = '销售开单' group by 1, 2, 3) group by 1, 2) f
where type_dj = '0' and Db_KcBianDong.id_dj = f.id_dj and productid = f.pid;
-- The seeded customers with sales orders and no last prices yet (Db_KeHu.detail_price_info, which 编辑单据 and 一键加购 list first)
-- get them as the app keeps them after an order (ActivityKaiDanYuLan's detail_price): a product of their orders each, with the
-- piece's (xsprice1) and the case's (xsprice2) price it was sold at most often (of those, last), the unit it was sold in then
-- (unitype, 2 the case), no discount (zdata 10) and the number of orders it was in (count_sell).
update Db_KeHu set detail_price_info = (select json_group_array(json_object('productid', productid, 'xsprice1', p1, 'xsprice2',
        printf('%g', p1 * n), 'unitype', unittype, 'zdata', '10', 'count_sell', '' || c))
    from (select productid, p1, unittype, n, max(printf('%06d %s', c, d)), sum(c) as c from (select k.productid, k.p1, k.unittype,
            count(distinct k.id_dj) as c, max(k.createdate) as d, max(cast(ifnull(pr.count, 1) as integer), 1) as n
        from Db_KcBianDong k join Db_XsOrder o on '' || o.id = k.id_dj and o.ftype = '销售开单' left join Db_Product pr on pr.id = cast(k.productid as integer)
        where k.type_dj = '0' and k.comid = Db_KeHu.comid and k.customerid = '' || Db_KeHu.customerid group by k.productid, k.p1, k.unittype)
    group by productid))
where ifnull(detail_price_info, '') = '' and exists (select 1 from Db_XsOrder o where o.comid = Db_KeHu.comid and o.customerid = '' || Db_KeHu.customerid
    and o.ftype = '销售开单');
-- A seeded order without comments has the empty list a stored order has (编辑单据 adds the edit's reason to it).
update Db_XsOrder set reply_array = '[]' where ifnull(reply_array, '') = '';

-- The orders' freight split, where an order names none (of every seed file, so here): nothing borne yet, the customer pays (the order
-- lists compare these fields).
UPDATE Db_XsOrder SET money_chengdan0 = '0', money_chengdan1 = '0', money_chengdan2 = '0', carryfeecdtype = '0',
    fixedcarryfee = '0', fixedcarryfeecdtype = '-1', fixedcarryfee2 = '0', fixedcarryfeecdtype2 = '-1',
    fixedcarryfeecdtype3 = '-1', fixedcarryfeecdtype4 = '-1' WHERE coalesce(carryfeecdtype, '') = '';
